/*
 * Spring Boot entry point for running the application standalone.
 */
package com.jb.parking.service;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Starter_App {

    public static void main(String[] args) {
        try {
            SpringApplication.run(Starter_App.class, args);
        } catch (Exception ex) {
            // A startup exception is caught and only its message printed to standard output, so
            // main returns normally.
            System.out.println("Exception: " + ex.getMessage());
        }
    }

}
