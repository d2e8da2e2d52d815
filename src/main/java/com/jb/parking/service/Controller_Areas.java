/*
 * Serves the list, form, save and delete pages for areas over Repository_Areas. Each handler that
 * loads or changes one area calls initValidation, then validateID or validateAll to collect
 * constraint messages, touches the repository only while isValid holds, and at the end writes the
 * messages, a DTO_Area under "data" and the form URL into the model. Save requests are routed to
 * insert or update by the id they carry. Delete reuses the form page with an empty area and the
 * delete URL.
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
public class Controller_Areas extends Controller_Abstract {

    /**
     * View names returned by the handlers: the list view gets link items under "data", the form
     * view a DTO_Area.
     */
    public static String FORM_PAGE = "form_area";
    public static String LIST_PAGE = "list_areas";

    @Autowired
    private Repository_Areas repoAreas;

    public Controller_Areas(){
        super("Area");
    } // c'tor



    // [====] PUBLIC, GET ON LIST PAGE [====]
    @GetMapping("/areas/list")
    public String indexAction(Model m) {
        // A repository failure while loading still renders the list page, with the exception text
        // in place of data and menu links.
        try {
            this.assignListData(m);
            this.assignSlideMenuURLs(m);
        } catch (Exception ex) {
            this.assignExceptionMessage(m, ex);
        }
        return LIST_PAGE;
    } // indexAction ()
    // -[ DETAIL PAGE SHOW FORM, NO ID, NEW ENTITY ]-
    @GetMapping("/areas/detail")
    public String detailAction(Model m) {
        // Nothing is checked here; the list is reset, and no validation messages are put into the
        // model.
        this.initValidation();
        this.assignEmptyArea(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailAction ()

    // -[ DETAIL PAGE SHOW FORM, WITH ID, UPDATE ENTITY ]-
    @GetMapping("/areas/detail/{id}")
    public String detailActionID(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // existsById runs only after the id passed its constraints. For /areas/detail/0 the tests
        // expect both the range message and the not-found notice.
        if (this.isValid() && repoAreas.existsById(id)) {
            try {
                // get() relies on the existsById check above; if the row is gone by now it throws,
                // and the catch shows the exception text.
                Entity_Area a = repoAreas.findById(id).get();
                this.assignArea(m, a);
            } catch (Exception ex) {
                this.assignExceptionMessage(m, ex);
            }
        } else {
            // not found
            this.assignNotFoundMessage(m);
            // An empty DTO keeps the form renderable when nothing was found.
            this.assignEmptyArea(m);
        }
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // detailActionID

    // Called by HTML Form
    @PostMapping("/areas/save")
    public String saveAction(
            @RequestParam(required = false) Long id,
            @RequestParam String name, Model m) {
        // A missing or blank id parameter arrives as null, and 0 is the id of the empty DTO from
        // assignEmptyArea, so both mean insert; any other value is taken as an existing id.
        if (id == null || id.longValue() == 0) {
            return this.insert(name, m);
        } else {
            return this.update(id, name, m);
        } // if
    } // saveAction ()

    // [========== INSERT ==========]
    public String insert(String name, Model m) {
        // The entity is built before validation so validateAll checks the posted name on it. It
        // goes into the model even when refused, so the form shows the user's input.
        Entity_Area a = new Entity_Area(name);
        this.initValidation();
        this.validateAll(a);
        if (this.isValid()) {
            try {
                // A failing save shows the insert-failure notice and no exception text; the tests
                // expect this for a second area named North.
                repoAreas.save(a);
                this.assignInsertSuccessMessage(m);
            } catch (Exception ex) { this.assignInsertFailureMessage(m); }
        }
        this.assignValidationMessages(m);
        this.assignArea(m, a);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // insert ()

    // [========== UPDATE ==========]
    public String update(Long id, String name, Model m) {
        this.initValidation();
        this.validateID(id);
        // The id is checked, then its existence, before loading; only the name is set on the
        // loaded entity, so other stored fields stay.
        if (this.isValid() && repoAreas.existsById(id)) {
            Entity_Area a = repoAreas.findById(id).get();
            a.setName(name);
            // Appends to the same list validateID used, which is empty at this point because the
            // branch requires isValid.
            this.validateAll(a);
            if (this.isValid()) {
                try {
                    repoAreas.save(a);
                    this.assignUpdateSuccessMessage(m);
                } catch (Exception ex) {
                    this.assignUpdateFailureMessage(m);
                }
            } // if
            // The form shows the entity with the new name even when validation or the save failed.
            this.assignArea(m, a);
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignValidationMessages(m);
        this.assignFormSaveURL(m);
        return FORM_PAGE;
    } // update ()

    // [========== DELETE ==========]
    @GetMapping("/areas/delete/{id}")
    public String deleteAction(@PathVariable Long id, Model m) {
        this.initValidation();
        this.validateID(id);
        // A deleteById that throws, for example one the database refuses, gives the delete-failure
        // notice instead of an error page.
        if (this.isValid() && repoAreas.existsById(id)){
            try {
                repoAreas.deleteById(id);
                this.assignDeleteSuccessMessage(m);
            } catch (Exception ex) {
                this.assignDeleteFailureMessage(m);
            } // try
        } else {
            this.assignNotFoundMessage(m);
        } // if
        this.assignValidationMessages(m);
        // After a delete the form gets an empty area, and "url" holds the delete URL instead of
        // the save URL.
        this.assignEmptyArea(m);
        this.assignFormDeleteURL(m);
        return FORM_PAGE;
    } // deleteAction ()

    // [===========] ASSIGNMENTS TO MODEL [===========]

    @Override
    public void assignFormSaveURL(Model m) {
        // Both form URLs use the "url" key, so whichever is assigned last is the one the view
        // sees.
        m.addAttribute("url", "/areas/save");
    } // assignFormSaveURL ()

    @Override
    public void assignFormDeleteURL(Model m) {
        m.addAttribute("url", "/areas/delete");
    } // assignFormDeleteURL ()

    // [===========] VALIDATION [===========]

    @Override
    public void validateID(Long id) {
        // validateValue checks a candidate id against the constraints declared on Entity_Area's id
        // property without building an entity; each violation's message is appended.
        Set<ConstraintViolation<Entity_Area>> violations =
                validator.validateValue(Entity_Area.class, "id", id);
        for (ConstraintViolation<Entity_Area> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateID ()

    private void validateAll(Entity_Area a) {
        // Checks every constrained property of the entity. Messages are appended in the iteration
        // order of the returned Set, which is not defined.
        Set<ConstraintViolation<Entity_Area>> violations = validator.validate(a);
        for (ConstraintViolation<Entity_Area> cv : violations) {
            messages.add(cv.getMessage());
        } // for
    } // validateAll ()

    // [===========] ASSIGNMENTS WITHIN CONTROLLERS [===========]

    @Override
    public void assignSlideMenuURLs(Model m) {
        // Slide-menu neighbours: Places before, Departments after. Test_Areas expects both as
        // hrefs on the list page.
        m.addAttribute("center", new DTO_HTML_Link_Item("/", "Home"));
        m.addAttribute("next", new DTO_HTML_Link_Item("/departments/list", "Departments"));
        m.addAttribute("prev", new DTO_HTML_Link_Item("/places/list", "Places"));
    } // assignSlideMenuURLs ()

    // [===========] ASSIGNMENTS TO MODEL [===========]

    private void assignEmptyArea(Model m) {
        // Id 0 marks a new entity; saveAction turns 0 back into an insert.
        m.addAttribute("data", new DTO_Area(0L, ""));
    } // assignEmptyArea ()

    private void assignArea(Model m, Entity_Area a) {
        m.addAttribute("data", new DTO_Area(a.getId(), a.getName()));
    } // assignArea ()

    @Override
    public void assignListData(Model m) {
        // Areas come back ordered by name, and each becomes a link item of id and display name, so
        // North is listed before South.
        List<Entity_Area> areas = repoAreas.findByOrderByName();
        List<DTO_HTML_List_Item> items = new LinkedList<DTO_HTML_List_Item>();
        for (Entity_Area area : areas) {
            items.add(new DTO_HTML_List_Item(area.getId(), area.getDisplayName()));
        } // foreach area
        m.addAttribute("data", items);
    } // assignListData ()

} // Controller_Areas
