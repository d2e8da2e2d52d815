/*
 * Checks over real HTTP that the home page links to the department, worker, place and area lists.
 */
package com.jb.parking.service;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

public class Test_Home extends Test_Abstract {

    @Test
    public void homePageLinksToTheFourLists() {
        String page = http.getForObject("/", String.class);
        assertThat(page).contains("href=\"/departments/list\"", "href=\"/workers/list\"",
                "href=\"/places/list\"", "href=\"/areas/list\"");
    } // homePageLinksToTheFourLists ()

} // Test_Home
