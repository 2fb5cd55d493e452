/*
 * Describes the close node type to the URCap host: a fixed id, a localized title, an HTML editor
 * page loaded from the classpath, no child nodes, and not deprecated. createNode returns a new
 * contribution for each node that is inserted.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class GrpCloseProgramNodeService implements ProgramNodeService {

	
	public String getId() {
		return "GrpCloseProgNode";
	}

	public String getTitle() {
        return LanguagePack.getInstance().getTextResource().get_Title_Grp_Close();
    }
	
	public InputStream getHTML() {
		// As with any getResourceAsStream call, this returns null when no resource exists at this
		// path.
		return this.getClass().getResourceAsStream("/Schunk/Gripper/impl/GrpCloseProgramNode.html");
	}
	
	public boolean isDeprecated() {
		return false;
	}

	public boolean isChildrenAllowed() {
		return false;
	}
	
	public ProgramNodeContribution createNode(URCapAPI api, DataModel model) {
		return new GrpCloseProgramNodeContribution(api, model);
	}
}
