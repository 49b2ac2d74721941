// Stand-in for PolyScope's ApplicationPersistenceDriver, which UR does not publish:
// saves and loads programs and installations through the main screen's header, as a user does.
package com.ur.polyscope.application.driver.conceptoperations;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

public class ApplicationPersistenceDriver extends BaseDriver {
    public static final String PROGRAM_NAME = "programName.HeaderMenu";
    public static final String SAVE_PROGRAM = "saveProgram.HeaderMenu";
    public static final String LOAD_PROGRAM = "loadProgram.HeaderMenu";
    public static final String LOADED_PROGRAM = "loadedProgram.HeaderMenu";
    public static final String INSTALLATION_NAME = "installationName.HeaderMenu";
    public static final String SAVE_INSTALLATION = "saveInstallation.HeaderMenu";
    public static final String LOAD_INSTALLATION = "loadInstallation.HeaderMenu";

    @Inject
    public ApplicationPersistenceDriver(MainScreen mainScreen) {
        super(mainScreen, "application-persistence-driver");
    }

    public void saveProgramHeader(String name) {
        enterAndPush(PROGRAM_NAME, name, SAVE_PROGRAM);
    }

    public void loadProgramHeader(String name) {
        enterAndPush(PROGRAM_NAME, name, LOAD_PROGRAM);
    }

    public void saveInstallationHeader(String name) {
        enterAndPush(INSTALLATION_NAME, name, SAVE_INSTALLATION);
    }

    public void loadInstallationHeader(String name) {
        enterAndPush(INSTALLATION_NAME, name, LOAD_INSTALLATION);
    }

    public boolean programLoaded(String name) {
        return name.equals(labelNamed(LOADED_PROGRAM).getText());
    }

    private void enterAndPush(String field, String name, String button) {
        textFieldNamed(field).setText(name);
        push(buttonNamed(button));
    }
}
