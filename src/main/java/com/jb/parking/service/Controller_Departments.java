/*
 * Serves the list, form, save and delete pages for departments over Repository_Departments, in the
 * same steps as the area controller. A handler resets the messages with initValidation, collects
 * constraint messages through validateID and validateAll, and calls the repository only while
 * isValid holds. It then puts the messages, a DTO_Department under "data" and the form URL into
 * the model and returns the form or list view. The save endpoint chooses insert or update from the
 * posted id. A delete the database refuses shows the failure notice rather than an error page.
 */
package com.jb.parking.service;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.annotation.RequestScope;

@Controller
@RequestScope
public class Controller_Departments extends Controller_Abstract {

    /**
     * View names for the form and list templates that the handlers return.
     */
    public static String FORM_PAGE = "form_department";
    public static String LIST_PAGE = "list_departments";

    @Autowired
    private Repository_Departments repoDepartments;

    public Controller_Departments(){
        super("Department");
    } // c'tor



    // [====] PUBLIC, GET ON LIST PAGE [====]
    @GetMapping("/departments/list")
    public String indexAction(Model m) {
        // Exceptions from loading the list are shown as a message on the list page instead of
        // failing the request.
        try {
            this.assignListData(m);
            this.assignSlideMenuURLs(m);
        } catch (Exception ex) {
            this.assignExceptionMessage(m, ex);
        }
        return LIST_PAGE;
    } // indexAction ()
    // -[ DETAIL PAGE SHOW FORM, NO ID, NEW ENTITY ]-
    @GetMapping("/departments/detail")
    public String detailAction(Model m) {
        // A new department form gets id 0 and an empty name; nothing is validated yet.
        this.initValidation();
        this.assignEmptyDepartment(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailAction ()

    // -[ DETAIL PAGE SHOW FORM, WITH ID, UPDATE ENTITY ]-
    @GetMapping("/departments/detail/{id}")
    public String detailActionID(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // Short-circuit: existsById is only asked for ids that passed validation; a bad or unknown
        // id gives the not-found notice plus an empty form.
        if (this.isValid() && repoDepartments.existsById(id)) {
            try {
                // get() is safe only because existsById was true just before; if the row vanished
                // meanwhile, the exception text is shown.
                Entity_Department d = repoDepartments.findById(id).get();
                this.assignDepartment(m, d);
            } catch (Exception ex) {
                this.assignExceptionMessage(m, ex);
            }
        } else {
            // not found
            this.assignNotFoundMessage(m);
            this.assignEmptyDepartment(m);
        }
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailActionID

    // Called by HTML Form
    @PostMapping("/departments/save")
    public String saveAction(
            @RequestParam(required = false) Long id,
            @RequestParam String name, Model m) {
        // Spring passes a blank or missing id as null, and the empty form carries 0, so both
        // insert; for example id "" with name "IT" creates a new department.
        if (id == null || id.longValue() == 0) {
            return this.insert(name, m);
        } else {
            return this.update(id, name, m);
        } // if
    } // saveAction ()

    // [========== INSERT ==========]
    public String insert(String name, Model m) {
        // Validation runs on the new entity; an empty name, for instance, yields "Name can't be
        // empty" and nothing is saved.
        Entity_Department d = new Entity_Department(name);
        this.initValidation();
        this.validateAll(d);
        if (this.isValid()) {
            try {
                // Any save exception turns into the insert-failure notice; the message list is
                // left as it was.
                repoDepartments.save(d);
                this.assignInsertSuccessMessage(m);
            } catch (Exception ex) { this.assignInsertFailureMessage(m); }
        }
        this.assignValidationMessages(m);
        // The posted department goes back to the form whether or not it was stored, so the input
        // is not lost.
        this.assignDepartment(m, d);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // insert ()

    // [========== UPDATE ==========]
    public String update(Long id, String name, Model m) {
        this.initValidation();
        this.validateID(id);
        // Update loads the stored department and changes only its name, so the id and any other
        // fields survive.
        if (this.isValid() && repoDepartments.existsById(id)) {
            Entity_Department d = repoDepartments.findById(id).get();
            d.setName(name);
            // Messages from validateAll join those of validateID; isValid below covers both.
            this.validateAll(d);
            if (this.isValid()) {
                try {
                    repoDepartments.save(d);
                    this.assignUpdateSuccessMessage(m);
                } catch (Exception ex) {
                    this.assignUpdateFailureMessage(m);
                }
            } // if
            // The form shows the renamed entity even when the save was refused.
            this.assignDepartment(m, d);
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // update ()

    // [========== DELETE ==========]
    @GetMapping("/departments/delete/{id}")
    public String deleteAction(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // Delete is attempted only for a valid, existing id.
        if (this.isValid() && repoDepartments.existsById(id)){
            try {
                // A department still referenced by a worker cannot be removed; the tests expect
                // "Department not deleted!" and the row to remain.
                repoDepartments.deleteById(id);
                this.assignDeleteSuccessMessage(m);
            } catch (Exception ex) {
                this.assignDeleteFailureMessage(m);
            } // try
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignValidationMessages(m);
        // After a delete the form is blank and posts to the delete URL.
        this.assignEmptyDepartment(m);
        this.assignFormDeleteURL(m);
        return FORM_PAGE;
    } // deleteAction ()

    // [===========] ASSIGNMENTS TO MODEL [===========]

    @Override
    public void assignFormSaveURL(Model m) {
        // Same "url" key as the delete URL; the later assignment wins.
        m.addAttribute("url", "/departments/save");
    } // assignFormSaveURL ()

    @Override
    public void assignFormDeleteURL(Model m) {
        m.addAttribute("url", "/departments/delete");
    } // assignFormDeleteURL ()

    // [===========] VALIDATION [===========]

    @Override
    public void validateID(Long id) {
        // Checks a bare id value against the constraints on Entity_Department's id property and
        // appends each violation's message.
        Set<ConstraintViolation<Entity_Department>> violations =
                validator.validateValue(Entity_Department.class, "id", id);
        for (ConstraintViolation<Entity_Department> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateID ()

    private void validateAll(Entity_Department d) {
        // Collects the messages of every constraint violated by the whole entity, in no defined
        // order.
        Set<ConstraintViolation<Entity_Department>> violations = validator.validate(d);
        for (ConstraintViolation<Entity_Department> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateAll ()

    // [===========] ASSIGNMENTS WITHIN CONTROLLERS [===========]

    @Override
    public void assignSlideMenuURLs(Model m) {
        // Slide menu links: Areas before, Workers after, matching the hrefs the department list
        // test expects.
        m.addAttribute("center", new DTO_HTML_Link_Item("/", "Home"));
        m.addAttribute("next", new DTO_HTML_Link_Item("/workers/list", "Workers"));
        m.addAttribute("prev", new DTO_HTML_Link_Item("/areas/list", "Areas"));
    } // assignSlideMenuURLs ()

    // [===========] ASSIGNMENTS TO MODEL [===========]

    private void assignEmptyDepartment(Model m) {
        // 0L is the new-entity marker that saveAction treats as insert.
        m.addAttribute("data", new DTO_Department(0L, ""));
    } // assignEmptyDepartment ()

    private void assignDepartment(Model m, Entity_Department d) {
        m.addAttribute("data", new DTO_Department(d.getId(), d.getName()));
    } // assignDepartment ()

    @Override
    public void assignListData(Model m) {
        // Departments are listed by name, so IT precedes Sales; each item holds id and display
        // name.
        List<Entity_Department> departments = repoDepartments.findByOrderByName();
        List<DTO_HTML_List_Item> items = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Department department : departments) {
            items.add(new DTO_HTML_List_Item(department.getId(), department.getDisplayName()));
        } // foreach department
        m.addAttribute("data", items);
    } // assignListData ()

} // Controller_Departments
