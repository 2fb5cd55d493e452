// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.system.SystemSettings;

/** What the pendant hands to each node: the controller's IOs, its settings and the installation node. */
public class URCapAPI {
	private final IOModel ios;
	private final SystemSettings systemSettings;
	private InstallationNodeContribution installationNode;

	public URCapAPI(IOModel ios, SystemSettings systemSettings) {
		this.ios = ios;
		this.systemSettings = systemSettings;
	}

	public IOModel getIOs() {
		return ios;
	}

	public SystemSettings getSystemSettings() {
		return systemSettings;
	}

	public void setInstallationNode(InstallationNodeContribution installationNode) {
		this.installationNode = installationNode;
	}

	/** The installation node of the given class, or null when it is of another. */
	public InstallationNodeContribution getInstallationNode(Class<? extends InstallationNodeContribution> type) {
		return type.isInstance(installationNode) ? installationNode : null;
	}
}
