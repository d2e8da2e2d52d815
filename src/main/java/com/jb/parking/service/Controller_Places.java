/*
 * Serves the parking-place pages: a list of places grouped by area, a form to create or edit one
 * place, and deletion by id. Each handler starts the inherited validation state with
 * initValidation. It then adds messages from bean validation of the id or the whole entity, and
 * from number parsing. It calls the repositories only when isValid allows, fills the Spring model
 * and returns a view name. Entities become DTO_Place and DTO_HTML_List_Item objects before they
 * reach the model, so the view gets ids as text and blank placeholders instead of nulls.
 */
package com.jb.parking.service;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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
 * Request scope gives each HTTP request its own controller, so the validation messages one request
 * gathers are not seen by another.
 */
@Controller
@RequestScope
public class Controller_Places extends Controller_Abstract {

    /**
     * Spring view names returned by the handlers; the form view shows the result of insert, update
     * and delete alike.
     */
    public static String FORM_PAGE = "form_place";
    public static String LIST_PAGE = "list_places";

    @Autowired
    private Repository_Places repoPlaces;

    @Autowired
    private Repository_Areas repoAreas;

    @Autowired
    private Repository_Workers repoWorkers;

    public Controller_Places(){
        super("Place");
    } // c'tor
    
    
    // [===========] ASSIGNMENTS WITHIN CONTROLLERS [===========]

    @Override
    public void assignSlideMenuURLs(Model m){
        // Slide menu links: places sit between workers (prev) and areas (next).
        m.addAttribute("center", new DTO_HTML_Link_Item("/", "Home"));
        m.addAttribute("next", new DTO_HTML_Link_Item("/areas/list", "Areas"));
        m.addAttribute("prev", new DTO_HTML_Link_Item("/workers/list", "Workers"));
    } // assignSlideMenuURLs ()

    // [====] PUBLIC, GET ON LIST PAGE [====]
    @GetMapping("/places/list")
    public String indexAction(Model m) {
        // Any failure while loading the list becomes a message on the list page rather than an
        // error response.
        try {
            this.assignListData(m);
            this.assignSlideMenuURLs(m);
        } catch (Exception ex) {
            this.assignExceptionMessage(m, ex);
        }
        return LIST_PAGE;
    } // index
    // -[ DETAIL PAGE SHOW FORM, NO ID, NEW ENTITY ]-
    @GetMapping("/places/detail")
    public String detailAction(Model m) {
        // Order matters: assignListData puts area names under "areas", and assignAreasList then
        // replaces that attribute with id/name items for the form's area choice.
        this.assignListData(m);
        this.assignAreasList(m);
        this.assignWorkersList(m);
        this.initValidation();
        // The blank place has id 0, which saveAction treats as a new record.
        this.assignEmptyPlace(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailAction ()

    // -[ DETAIL PAGE SHOW FORM, WITH ID, UPDATE ENTITY ]-
    @GetMapping("/places/detail/{id}")
    public String detailActionID(@PathVariable Long id, Model m) {
        // The id is checked against Entity_Place's id constraints before the database is queried;
        // an id that fails them is reported as not found along with the violation messages.
        this.initValidation();
        this.validateID(id);
        if (this.isValid() && repoPlaces.existsById(id)) {
            try {
                Entity_Place p = repoPlaces.findById(id).get();
                this.assignPlace(m, p);
                this.assignListData(m);
            } catch (Exception ex) {
                this.assignExceptionMessage(m, ex);
                // On a load failure the form still gets a blank place, so every path through this
                // method puts a "data" object in the model.
                this.assignEmptyPlace(m);
            }
        } else {
            // not found
            this.assignNotFoundMessage(m);
            this.assignEmptyPlace(m);
        }
        // List data is loaded again for every outcome, and assignAreasList must come after it for
        // the same "areas" overwrite as in detailAction.
        this.assignListData(m);
        this.assignAreasList(m);
        this.assignWorkersList(m);
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailActionID ()

    // Called by HTML Form
    @PostMapping("/places/save")
    public String saveAction(
        @RequestParam(required = false) Long id,
        @RequestParam Long area,
        @RequestParam Long worker,
        @RequestParam String number,
        @RequestParam String note, Model m ) {
        // A missing or zero id means a new record; e.g. id=0 inserts, id=5 updates place 5.
        if (id == null || id.longValue() == 0) {
            return this.insert(area, worker, number, note, m);
        } else {
            return this.update(id, area, worker, number, note, m);
        } // if
    } // saveAction ()

    public String insert(Long areaID, Long workerID, String number, String note, Model m) {
        // Validation starts before createPlace because parsing the number may already add a
        // message.
        this.initValidation();
        // An unknown area or worker id gives null here, and the entity's own validation decides
        // whether that is accepted.
        Entity_Area a = repoAreas.findById(areaID).orElse(null);
        Entity_Worker w = repoWorkers.findById(workerID).orElse(null);
        Entity_Place p = this.createPlace(0L, a, w, number, note);

        // The place is saved only when isValid passes after both the number parse and bean
        // validation.
        this.validateAll(p);
        if (this.isValid()) {
            try {
                repoPlaces.save(p);
                this.assignInsertSuccessMessage(m);
            } catch (Exception ex) {
                // A persistence error becomes a failure message, and the form is shown again with
                // the submitted values.
                this.assignInsertFailureMessage(m);
            }
        } // if
        this.assignListData(m);
        this.assignAreasList(m);
        this.assignWorkersList(m);
        this.assignValidationMessages(m);
        // The place is echoed back into the form whether or not it was saved, so the user can
        // correct it.
        this.assignPlace(m, p);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // insert ()

    public String update(Long id, Long areaID, Long workerID, String number, String note, Model m) {
        this.initValidation();
        this.validateID(id);
        // An invalid or unknown id skips the update entirely and only reports not found.
        if (this.isValid() && repoPlaces.existsById(id)){
            Entity_Area a = repoAreas.findById(areaID).orElse(null);
            Entity_Worker w = repoWorkers.findById(workerID).orElse(null);
            Entity_Place p = repoPlaces.findById(id).get();
            // A non-numeric number adds a message and becomes 0 before validateAll runs.
            int num = this.parseNumber(number);
            // The loaded place is changed first; if validation then fails, save is skipped but the
            // form still shows the rejected values.
            p.setArea(a).setWorker(w).setNumber(num).setNote(note);
            this.validateAll(p);
            if (this.isValid()) {
                try {
                    repoPlaces.save(p);
                    this.assignUpdateSuccessMessage(m);
                } catch (Exception ex) {
                    this.assignUpdateFailureMessage(m);
                }
            } // if
            this.assignPlace(m, p);
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignListData(m);
        this.assignAreasList(m);
        this.assignWorkersList(m);        
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } //  update ()

    // [========== DELETE ==========]
    @GetMapping("/places/delete/{id}")
    public String deleteAction(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // Delete uses the same id check and existence test as update; nothing is removed
        // otherwise.
        if (this.isValid() && repoPlaces.existsById(id)){
            try {
                repoPlaces.deleteById(id);
                this.assignDeleteSuccessMessage(m);
            } catch (Exception ex) {
                this.assignDeleteFailureMessage(m);
            } // try            
        } else {
            this.assignNotFoundMessage(m);
        } // if        
        // After a delete the form is blank and posts to the delete URL; list data is not loaded on
        // this path, so "areas" holds only the dropdown items.
        this.assignEmptyPlace(m);
        this.assignAreasList(m);
        this.assignWorkersList(m);
        this.assignValidationMessages(m);
        this.assignFormDeleteURL(m);
        return FORM_PAGE;
    } // deleteAction ()

    // [===========] VALIDATION [===========]

    @Override
    public void validateID(Long id) {
        // Checks only the id property against Entity_Place's constraints, with no entity instance
        // needed, and adds each violation's message.
        Set<ConstraintViolation<Entity_Place>> violations =
                validator.validateValue(Entity_Place.class, "id", id);
        for (ConstraintViolation<Entity_Place> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateID ()

    private void validateAll(Entity_Place p) {
        // Runs every constraint on the place; messages are appended, so an earlier number-parse
        // message stays.
        Set<ConstraintViolation<Entity_Place>> violations = validator.validate(p);
        for (ConstraintViolation<Entity_Place> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateAll ()

    /**
     * Turns form text into a place number: blank text gives 0, " 12 " gives 12, and "1a" adds
     * Entity_Place.NUMBER_MESSAGE and gives 0.
     */
    private int parseNumber(String number) {
        try {
            return number.trim().isEmpty() ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException ex) {
            messages.add(Entity_Place.NUMBER_MESSAGE);
            return 0;
        } // try
    } // parseNumber ()

    // [===========] ASSIGNMENTS TO MODEL [===========]
    private void assignAreasList(Model m) {
        // Areas for the form's choice list, sorted by name, each as id plus display name.
        List<Entity_Area> areas = repoAreas.findByOrderByName();
        List<DTO_HTML_List_Item> list = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Area area : areas) {
            DTO_HTML_List_Item item = new DTO_HTML_List_Item(area.getId(), area.getDisplayName());
            list.add(item);
        } // for
        m.addAttribute("areas", list);
    } // assignAreasList ()

    private void assignWorkersList(Model m) {
        List<Entity_Worker> workers = repoWorkers.findByOrderByName();
        List<DTO_HTML_List_Item> list = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Worker worker : workers) {
            DTO_HTML_List_Item item = new DTO_HTML_List_Item(worker.getId(), worker.getDisplayName());
            list.add(item);
        } // for
        m.addAttribute("workers", list);
    } // assignWorkersList ()

    @Override
    public void assignFormSaveURL(Model m) {
        // Save and delete both write the "url" attribute, so whichever runs last decides where the
        // form posts.
        m.addAttribute("url", "/places/save");
    } // assignFormSaveURL

    @Override
    public void assignFormDeleteURL(Model m) {
        m.addAttribute("url", "/places/delete");
    } // assignFormDeleteURL

    @Override
    public void assignListData(Model m) {
        // Builds the list page data: every area's name, and a map from area name to that area's
        // places ordered by number.
        List<Entity_Area> areas = repoAreas.findAll();
        List<String> areasList = new LinkedList<String>();
        for (Entity_Area area : areas) {
            areasList.add(area.getName());
        } // for

        // Places grouped by area name
        Map<String,List<DTO_HTML_List_Item>> placesMap = new LinkedHashMap<String,List<DTO_HTML_List_Item>>();
        // LinkedHashMap keeps the keys in the order of the area list; an area with no places gets
        // an empty list.
        for (String area : areasList) {
            List<DTO_HTML_List_Item> data = new LinkedList<DTO_HTML_List_Item>();
            // One query per area, looked up by name; area names are unique in Entity_Area, so no
            // two areas share a map key.
            for (Entity_Place place : repoPlaces.findByAreaNameOrderByNumberAsc(area)) {
                data.add(new DTO_HTML_List_Item(place.getId(), place.getDisplayName()));
            } // for
            placesMap.put(area, data);
        } // for
        m.addAttribute("areas", areasList);
        m.addAttribute("map_items", placesMap);
    } // assignListData ()

    private void assignEmptyPlace(Model m) {
        // Id-0, empty-text placeholders stand in for a missing area and worker so DTO_Place can
        // build its name without nulls.
        DTO_HTML_List_Item area = new DTO_HTML_List_Item(0L, "");
        DTO_HTML_List_Item worker = new DTO_HTML_List_Item(0L, "");
        m.addAttribute("data", new DTO_Place(0L, area, worker, "", ""));
    } // assignEmptyPlace ()

    private Entity_Place createPlace(Long id, Entity_Area area, Entity_Worker worker, String number, String note) {
        // The number comes from parseNumber, so a bad value has already left a message and is
        // stored as 0.
        return new Entity_Place(area, worker, "", note).setNumber(this.parseNumber(number));
    } // createPlace ()

    private void assignPlace(Model m, Entity_Place p) {
        // A null area or worker becomes the same id-0 placeholder that the empty form uses.
        DTO_HTML_List_Item area = p.getArea() == null ? new DTO_HTML_List_Item(0L, "") : new DTO_HTML_List_Item(p.getArea().getId(), p.getArea().getName());
        DTO_HTML_List_Item worker = p.getWorker() == null ? new DTO_HTML_List_Item(0L, "") : new DTO_HTML_List_Item(p.getWorker().getId(), p.getWorker().getName());
        // Number 0 is shown as an empty field, e.g. 7 becomes "7" and 0 becomes "".
        m.addAttribute("data", new DTO_Place(p.getId(), area, worker, p.getNumber() == 0 ? "" : "" + p.getNumber(), p.getNote()));
    } // assignPlace ()

} // Controller_Places
