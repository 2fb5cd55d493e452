/*
 * Registers the open-gripper program node under the id "GrpOpenProgNode", with a title from the
 * language pack and HTML loaded from the classpath. The node accepts no children and is not
 * deprecated. Each createNode call builds a new GrpOpenProgramNodeContribution around that node's
 * own data model.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class GrpOpenProgramNodeService implements ProgramNodeService {

	// Identifikator Refenrenziert die Kontribution
    public String getId() {
      
    	return "GrpOpenProgNode";
    }
  
    public String getTitle() {
      
    	
    	
    	return LanguagePack.getInstance().getTextResource().get_Title_Grp_Open();
    	
    }

    public InputStream getHTML() {
        return this.getClass().getResourceAsStream("/Schunk/Gripper/impl/GrpOpenProgramNode.html");
    }

    public boolean isDeprecated() {
        return false;
    }

    public boolean isChildrenAllowed() {
        return false;
    }

    public ProgramNodeContribution createNode(URCapAPI api, DataModel model) {
        return new GrpOpenProgramNodeContribution(api, model);
    }
	
}
