/*
 * Serves the worker pages: a list sorted by name, a form to create or edit a worker with a
 * department choice, and deletion by id. Each handler starts the inherited validation state and
 * adds bean-validation messages for the id or the whole worker. It calls the worker repository
 * only when isValid allows, then fills the model and returns a view name. A department is looked
 * up by the id the form sends and may resolve to null, which leaves the decision to the worker's
 * constraints. Entities reach the view as DTO_Worker or DTO_HTML_List_Item objects.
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

/**
 * Request scope gives each HTTP request its own controller and so its own validation messages.
 */
@Controller
@RequestScope
public class Controller_Workers extends Controller_Abstract {

    /**
     * View names returned by the handlers; the form view also shows the results of insert, update
     * and delete.
     */
    public static String FORM_PAGE = "form_worker";
    public static String LIST_PAGE = "list_workers";

    @Autowired
    private Repository_Workers repoWorkers;

    @Autowired
    private Repository_Departments repoDepartments;

    public Controller_Workers(){
        super("Worker");
    } // c'tor
    
    
    
    // [====] PUBLIC, GET ON LIST PAGE [====]
    @GetMapping("/workers/list")
    public String indexAction(Model m) {
        // Any failure while loading the list becomes a message on the list page instead of an
        // error response.
        try {
            this.assignListData(m);
            this.assignSlideMenuURLs(m);
        } catch (Exception ex) {
            this.assignExceptionMessage(m, ex);
        }
        return LIST_PAGE;
    } // indexAction ()
    // -[ DETAIL PAGE SHOW FORM, NO ID, NEW ENTITY ]-
    @GetMapping("/workers/detail")
    public String detailAction(Model m) {
        // A blank form: worker id 0 makes a later save an insert, and the department list fills
        // the choice field.
        this.initValidation();
        this.assignDepartmentsList(m);
        this.assignEmptyWorker(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailAction ()

    // -[ DETAIL PAGE SHOW FORM, WITH ID, UPDATE ENTITY ]-
    @GetMapping("/workers/detail/{id}")
    public String detailActionID(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // The id must pass the entity's id constraints and exist in the database; otherwise the
        // page shows a not-found message and a blank form.
        if (this.isValid() && repoWorkers.existsById(id)) {
            try {
                Entity_Worker w = repoWorkers.findById(id).get();
                this.assignWorker(m, w);
                this.assignDepartmentsList(m);
            } catch (Exception ex) {
                this.assignExceptionMessage(m, ex);
            }
        } else {
            // not found
            this.assignNotFoundMessage(m);
            this.assignEmptyWorker(m);
            this.assignDepartmentsList(m);
        }
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailActionID

    // Called by HTML Form
    @PostMapping("/workers/save")
    public String saveAction(
            @RequestParam(required = false) Long id,
            @RequestParam String name,
            @RequestParam Long department,
            @RequestParam String profession,
            @RequestParam String licence_plate, Model m) {
        // A missing or zero id means a new worker; e.g. id=0 inserts, id=3 updates worker 3.
        if (id == null || id.longValue() == 0) {
            return this.insert(name, department, profession, licence_plate, m);
        } else {
            return this.update(id, name, department, profession, licence_plate, m);
        } // if
    } // saveAction ()

    // [========== INSERT ==========]    
    public String insert(String name, Long depID, String profession, String licencePlate, Model m) {
        // An unknown department id gives null; Entity_Worker's constraints decide whether that is
        // allowed.
        Entity_Department d = repoDepartments.findById(depID).orElse(null);
        Entity_Worker w = this.createWorker(0L, name, d, profession, licencePlate);
        // Nothing before this adds messages, so starting validation after building the worker
        // loses nothing.
        this.initValidation();
        this.validateAll(w);
        // The worker is saved only when isValid passes after bean validation; a persistence error
        // becomes a failure message.
        if (this.isValid()) {
            try {
                repoWorkers.save(w);
                this.assignInsertSuccessMessage(m);
            } catch (Exception ex) { this.assignInsertFailureMessage(m); }
        }
        this.assignDepartmentsList(m);
        this.assignValidationMessages(m);
        // The submitted values go back into the form whether or not the save happened.
        this.assignWorker(m, w);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // insert ()

    // [========== UPDATE ==========]    
    public String update(Long id, String name, Long depID, String profession, String licencePlate, Model m) {
        // The department is resolved before the id is checked, so an unknown department id yields
        // null.
        Entity_Department d = repoDepartments.findById(depID).orElse(null);
        this.initValidation();
        this.validateID(id);
        // An invalid or unknown worker id skips the update and only reports not found.
        if (this.isValid() && repoWorkers.existsById(id)) {
            Entity_Worker w = repoWorkers.findById(id).get();
            // Chained setters change the loaded worker before validation; if validation fails,
            // save is skipped but the form still shows the new values.
            w.setName(name).setDepartment(d).setProfession(profession).setLicencePlate(licencePlate);
            this.validateAll(w);
            if (this.isValid()) {
                try {
                    repoWorkers.save(w);
                    this.assignUpdateSuccessMessage(m);
                } catch (Exception ex) {
                    this.assignUpdateFailureMessage(m);
                }
            } // if
            this.assignWorker(m, w);
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignDepartmentsList(m);
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // update ()

    // [========== DELETE ==========]
    @GetMapping("/workers/delete/{id}")
    public String deleteAction(@PathVariable Long id, Model m) {
        // Delete uses the same id check and existence test as update; nothing is removed
        // otherwise.
        this.initValidation();
        this.validateID(id);
        if (this.isValid() && repoWorkers.existsById(id)){
            try {
                repoWorkers.deleteById(id);
                this.assignDeleteSuccessMessage(m);
            } catch (Exception ex) {
                this.assignDeleteFailureMessage(m);
            } // try            
        } else {
            this.assignNotFoundMessage(m);
        } // if        
        // Afterwards the form is blank and posts to the delete URL; no department list is loaded
        // on this path.
        this.assignValidationMessages(m);
        this.assignEmptyWorker(m);
        this.assignFormDeleteURL(m);
        return FORM_PAGE;
    } // deleteAction () 

    // [===========] ASSIGNMENTS TO MODEL [===========]

    @Override
    public void assignFormSaveURL(Model m) {
        m.addAttribute("url", "/workers/save");
    } // assignFormSaveURL ()

    @Override
    public void assignFormDeleteURL(Model m) {
        m.addAttribute("url", "/workers/delete");
    } // assignFormDeleteURL ()

    // [===========] VALIDATION [===========]

    @Override
    public void validateID(Long id) {
        // Checks only the id property against Entity_Worker's constraints, with no instance
        // needed, and adds each violation's message.
        Set<ConstraintViolation<Entity_Worker>> violations =
                validator.validateValue(Entity_Worker.class, "id", id);
        for (ConstraintViolation<Entity_Worker> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateID ()

    private void validateAll(Entity_Worker w) {
        // Runs every constraint on the worker and appends each message to those already gathered.
        Set<ConstraintViolation<Entity_Worker>> violations = validator.validate(w);
        for (ConstraintViolation<Entity_Worker> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateAll ()

    // [===========] ASSIGNMENTS WITHIN CONTROLLERS [===========]
    
    @Override
    public void assignSlideMenuURLs(Model m) {
        // Slide menu links: workers sit between departments (prev) and places (next).
        m.addAttribute("center", new DTO_HTML_Link_Item("/", "Home"));
        m.addAttribute("next", new DTO_HTML_Link_Item("/places/list", "Places"));
        m.addAttribute("prev", new DTO_HTML_Link_Item("/departments/list", "Departments"));
    }    

    // [===========] ASSIGNMENTS TO MODEL [===========]

    private Entity_Worker createWorker(Long id, String name, Entity_Department dep, String prof, String licencePlate) {
        // Builds a new, unsaved worker from the form values.
        return new Entity_Worker(name, dep, prof, licencePlate);
    } // createWorker ()

    private void assignEmptyWorker(Model m) {
        // A blank worker with id "0" and an id-0 department placeholder, so the form always has a
        // "data" object and saves as an insert.
        m.addAttribute("data", new DTO_Worker(0L, "", new DTO_HTML_List_Item(0L, ""), "", ""));
    } // assignEmptyWorker ()

    private void assignWorker(Model m, Entity_Worker w) {
        // A worker without a department gets the id-0 placeholder; otherwise the department's id
        // and name mark the selected choice.
        DTO_HTML_List_Item dep = w.getDepartment() == null ? new DTO_HTML_List_Item(0L, "") : new DTO_HTML_List_Item(w.getDepartment().getId(), w.getDepartment().getName());
        m.addAttribute("data", new DTO_Worker(w.getId(), w.getName(), dep, w.getProfession(), w.getLicencePlate()));
    } // assignWorker ()

    private void assignDepartmentsList(Model m) {
        // Departments sorted by name, each as id plus display name, for the form's choice field.
        List<Entity_Department> departments = repoDepartments.findByOrderByName();
        List<DTO_HTML_List_Item> list = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Department dep : departments) {
            DTO_HTML_List_Item item = new DTO_HTML_List_Item(dep.getId(), dep.getDisplayName());
            list.add(item);
        } // for
        m.addAttribute("departments", list);
    } // assignDepartmentsList ()

    @Override
    public void assignListData(Model m) {
        // The list page reads "data" as a list of id/display-name items, while the form pages put
        // a single DTO_Worker under the same key.
        List<Entity_Worker> workers = repoWorkers.findByOrderByName();
        List<DTO_HTML_List_Item> items = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Worker worker : workers) {
            items.add(new DTO_HTML_List_Item(worker.getId(), worker.getDisplayName()));
        } // foreach worker
        m.addAttribute("data", items);
    } // assignListData ()

} // Controller_Workers
