/*
 * Static helpers that put a success or failure message into a Spring MVC model for the view to
 * show. Success texts go under the success_message key and failure texts under failure_message, so
 * a second call of the same kind on one model replaces the first.
 */
package com.jb.parking.service;

import org.springframework.ui.Model;

public class View_Messages {

    public static void successInsert(Model model, String entityName) {
        // For example successInsert(model, "Worker") sets "Worker successfully inserted".
        model.addAttribute("success_message", entityName + " successfully inserted");
    }
    
    public static void successUpdate(Model model, String entityName) {
        model.addAttribute("success_message", entityName + " successfully updated");
    }
    
    public static void successDelete(Model model, String entityName) {
        model.addAttribute("success_message", entityName + " successfully deleted");
    }
    
    public static void failureInsert(Model model, String entityName) {
        model.addAttribute("failure_message", entityName + " not inserted");
    }
    
    public static void failureUpdate(Model model, String entityName) {
        model.addAttribute("failure_message", entityName + " not updated!");
    }
    
    public static void failureDelete(Model model, String entityName) {
        model.addAttribute("failure_message", entityName + " not deleted!");
    }

    public static void failureNotFound(Model model, String entityName) {
        model.addAttribute("failure_message", entityName + " not found!");
    }
    
}
