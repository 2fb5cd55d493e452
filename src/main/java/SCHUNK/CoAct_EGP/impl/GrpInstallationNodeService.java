package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.system.localization.Localization;

import java.io.InputStream;

public class GrpInstallationNodeService implements InstallationNodeService {

    // Is called when a new installation is created.
    public InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel model) {
        // Each installation gets its own contribution, bound to that installation's DataModel.
        return new GrpInstallationNodeContribution(api, model);
    }

    // The title is the text which is shown for the corresponding node in the
    // left side bar of teach pendant.
    public String getTitle() {
        Localization localization = URCapAPIFacade.getURCapAPI().getSystemSettings().getLocalization();
        
        // Sets the shared LanguagePack localization from the system settings before reading the
        // title, so the title follows the pendant language.
        LanguagePack.getInstance().setLocalization(localization);
        return LanguagePack.getInstance().getTextResource().getTitle();
    }

    // This HTML is shown for the corresponding node in the left side bar of the
    // teach pendant.
    public InputStream getHTML() {
    	
        // The HTML lives under a different path than the package. getResourceAsStream returns null
        // if it is missing.
        return this.getClass().getResourceAsStream("/Schunk/Gripper/impl/installation.html");
        
    }
    
}
