/*
 * Serves as the shared base for the entity controllers. It keeps one request's list of validation
 * messages and writes into the Spring MVC model those messages, an exception text and the success
 * or failure notices for one entity name. Subclasses add to the list through validateID and their
 * own checks, then read isValid. A handler must call initValidation first so the list starts
 * empty.
 */
package com.jb.parking.service;

import java.util.LinkedList;
import java.util.List;

import javax.validation.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.Model;

public abstract class Controller_Abstract {

    @Autowired
    protected Validator validator;

    // Validation messages of one request: the controllers are request scoped
    protected List<String> messages = new LinkedList<String>();

    /**
     * Entity name handed to every View_Messages call. With "Area", for example, the tests expect
     * page texts such as "Area not found!" and "Area successfully inserted".
     */
    private final String entityName;

    public Controller_Abstract(String entityName){
        this.entityName = entityName;
    } // c'tor

    // [===========] VALIDATION [===========]

    public void initValidation() {
        // Replaces the list rather than clearing it, so a list already put into a model keeps its
        // contents.
        messages = new LinkedList<String>();
    } // initValidation ()

    public boolean isValid() {
        // True when nothing was collected since the last initValidation, including when no check
        // has run at all.
        return messages.isEmpty();
    } // isValid ()

    public abstract void validateID(Long id);

    // [===========] ASSIGNMENTS WITHIN CONTROLLERS [===========]

    public abstract void assignSlideMenuURLs(Model m);

    public abstract void assignListData(Model m);

    public abstract void assignFormSaveURL(Model m);

    public abstract void assignFormDeleteURL(Model m);

    // [===========] MESSAGES TO MODEL [===========]

    public void assignValidationMessages(Model m) {
        // Puts the live list into the model, so any message added later would still appear;
        // handlers call this after their checks.
        m.addAttribute("validation_messages", messages);
    } // assignValidationMessages ()

    public void assignExceptionMessage(Model m, Exception ex) {
        // Only the exception's message text reaches the view, not its type or stack.
        m.addAttribute("exception_message", ex.getMessage());
    } // assignExceptionMessage ()

    public void assignNotFoundMessage(Model m) {
        View_Messages.failureNotFound(m, entityName);
    } // assignNotFoundMessage ()

    public void assignInsertSuccessMessage(Model m) {
        View_Messages.successInsert(m, entityName);
    } // assignInsertSuccessMessage ()

    public void assignInsertFailureMessage(Model m) {
        View_Messages.failureInsert(m, entityName);
    } // assignInsertFailureMessage ()

    public void assignUpdateSuccessMessage(Model m) {
        View_Messages.successUpdate(m, entityName);
    } // assignUpdateSuccessMessage ()

    public void assignUpdateFailureMessage(Model m) {
        View_Messages.failureUpdate(m, entityName);
    } // assignUpdateFailureMessage ()

    public void assignDeleteSuccessMessage(Model m) {
        View_Messages.successDelete(m, entityName);
    } // assignDeleteSuccessMessage ()

    public void assignDeleteFailureMessage(Model m) {
        View_Messages.failureDelete(m, entityName);
    } // assignDeleteFailureMessage ()

} // Controller_Abstract
