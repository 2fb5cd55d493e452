// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public interface InstallationNodeService {
	InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel model);
	String getTitle();
	InputStream getHTML();
}
