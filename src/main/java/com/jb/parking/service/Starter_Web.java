/*
 * Spring Boot entry point that also lets the application be deployed to an external servlet
 * container.
 */
package com.jb.parking.service;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class Starter_Web extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // Registers this class as the configuration source when a servlet container starts the
        // application.
        return application.sources(Starter_Web.class);
    }

    public static void main(String[] args) {
         SpringApplication.run(Starter_Web.class, args);
    }
}
