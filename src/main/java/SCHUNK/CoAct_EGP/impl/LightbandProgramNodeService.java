/*
 * Registers the light-band program node with PolyScope. It supplies a fixed id, a localized title
 * and an HTML page, and a factory that builds one LightBandProgramNodeContribution per node; child
 * nodes are not allowed.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class LightbandProgramNodeService implements ProgramNodeService {

	@Override
	public String getId() {
		return "LightBandProgramNode";
	}

	@Override
	public boolean isDeprecated() {
		return false;
	}

	@Override
	public boolean isChildrenAllowed() {
		return false;
	}

	@Override
	public String getTitle() {
		String title = LanguagePack.getInstance().getTextResource().get_Title_Lightband();
		// Also printed to standard output each time it is requested.
		System.out.println(title);
		return title;
	}

	@Override
	public InputStream getHTML() {
		// The leading slash makes the lookup start at the classpath root.
		return getClass().getResourceAsStream("/Schunk/Gripper/impl/LightBandProgramNode.html");
	}

	@Override
	public ProgramNodeContribution createNode(URCapAPI api, DataModel model) {
		return new LightBandProgramNodeContribution(api, model);
	}

}
