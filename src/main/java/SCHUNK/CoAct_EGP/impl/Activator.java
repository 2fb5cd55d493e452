/*
 * Registers the gripper's program and installation node services with the OSGi framework when the
 * bundle starts, which makes them available to the URCap host.
 */
package SCHUNK.CoAct_EGP.impl;

import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {


	public void start(BundleContext context) throws Exception {
		System.out.println("Schunk.Gripper Activator says Hello World!");
		// Three program node services and one installation node service are registered, all
		// without service properties; stop unregisters nothing itself and only logs.
		context.registerService(ProgramNodeService.class, new GrpOpenProgramNodeService() , null);
		context.registerService(ProgramNodeService.class, new GrpCloseProgramNodeService() , null);
		context.registerService(InstallationNodeService.class, new GrpInstallationNodeService(), null);
		context.registerService(ProgramNodeService.class, new LightbandProgramNodeService(), null);
		
	}

	public void stop(BundleContext bundleContext) throws Exception {
		System.out.println("Schunk.Gripper Activator says Goodbye!");
	}

}
