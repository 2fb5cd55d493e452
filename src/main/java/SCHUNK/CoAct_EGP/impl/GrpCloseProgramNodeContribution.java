/*
 * Supplies the close node of a robot program. Its editor shows localized labels, a logo and two
 * buttons that switch the gripper's open and close digital outputs by hand, and its script is a
 * single close call. Output names are read from the installation node on every access and matched
 * against the robot's digital IOs by default name, so a change in the installation takes effect on
 * the next button press.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;
import PrileLin.TextResource;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.LabelComponent;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class GrpCloseProgramNodeContribution implements ProgramNodeContribution {

	private final DataModel model;
	private final URCapAPI api;

	
	// UI element ids, constant at runtime
	private static final String btnClose_KEY = "buttonClose_KEY";
	private static final String btnOpen_KEY = "buttonOpen_KEY";
	private static final String LogoImg = "LogoImg";
	private static final String lbl_Open_Close = "lbl_Open_Close";
	private static final String lbl_DM = "lbl_DM";

    private TextResource getTextResource() {
        return LanguagePack.getInstance().getTextResource();
	}
	
	// Constructor
	public GrpCloseProgramNodeContribution(URCapAPI api, DataModel model) {
		this.api = api;
		this.model = model;
	}
	
    /**
     * These annotations bind the fields to the HTML elements with the same ids. The Input handlers
     * below reuse the button ids, so a press on each button reaches its own method.
     */
    @Label(id = lbl_Open_Close)
    private LabelComponent lbl_OpenClose;

    @Label(id = lbl_DM)
    private LabelComponent lbl_DirectMovement;

    @Input(id = btnClose_KEY)
    private InputButton btnClose;

    @Input(id = btnOpen_KEY)
    private InputButton btnOpen;
	
	@Img(id = LogoImg)
	public ImgComponent ImgLogo;


    @Input(id = btnClose_KEY)
    private void onClosePress(InputEvent event) {
		// Both outputs go low and stay low for 15 ms before close is raised, so open and close are
		// never high together. Nothing switches while either output is missing from the robot's IOs.
		if(event.getEventType() == InputEvent.EventType.ON_PRESSED && get_DOOpen() != null && get_DOClose() != null){
			get_DOOpen().setValue(false);
			get_DOClose().setValue(false);
			try{Thread.sleep(15);} catch(InterruptedException e){e.printStackTrace();}
			get_DOOpen().setValue(false);
			get_DOClose().setValue(true);
		}
    }

    @Input(id = btnOpen_KEY)
    private void onOpenPress(InputEvent event) {
		// Mirrors onClosePress: both outputs go low, there is a 15 ms pause, and then only open is
		// raised.
		if(event.getEventType() == InputEvent.EventType.ON_PRESSED && get_DOOpen() != null && get_DOClose() != null){
			get_DOOpen().setValue(false);
			get_DOClose().setValue(false);
			try{Thread.sleep(15);} catch(InterruptedException e){e.printStackTrace();}
			get_DOClose().setValue(false);
			get_DOOpen().setValue(true);
		}
    }

    public void openView() {
		lbl_OpenClose.setText(getTextResource().get_OpenClose());
		lbl_DirectMovement.setText(getTextResource().get_DirectMovement());
		btnOpen.setText(getTextResource().get_btn_Open());
		btnClose.setText(getTextResource().get_btn_Close());
		//set image
		try {
			// The logo path comes from the installation node's text resource and is resolved on
			// the classpath relative to this class. An IOException while reading is only printed,
			// and the view is left without the image.
			ImgLogo.setImage(ImageIO.read(this.getClass().getResource(this.getInstallation().getTextResource().get_Path_To_Logo_Image())));
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public void closeView() {
    }

    public String getTitle() {
        return getTextResource().get_Title_Grp_Close();
    }

    /**
     * Always true, so the node is reported as defined whatever its data model holds.
     */
    public boolean isDefined() {
        return true;
	}

// Writes the call to the gripper close script function
    public void generateScript(ScriptWriter writer) {
	    // The same line is written every time, and nothing from the data model is passed to it.
	    writer.appendLine("GrpClose()");
	}
	
// Looks up a digital IO by its default name; returns null if none matches
	private DigitalIO getDigitalIO(String defaultName) {
		// Each call scans all digital IOs and returns the first one whose default name equals the
		// argument, printing every name it checks. An empty collection or no match gives null.
		Collection<DigitalIO> IOcollection = api.getIOs().getIOs(DigitalIO.class);
		if(IOcollection.size() > 0 ) {
			Iterator<DigitalIO> itr = IOcollection.iterator();

			while (itr.hasNext()) {
				DigitalIO thisIO = itr.next();
				String thisDefaultName = thisIO.getDefaultName();
				System.out.println("Found an IO named " + thisDefaultName);
				if(thisDefaultName.equals(defaultName)) {
					return thisIO;
				}
			}
		}
		return null;
	}
		
// Makes it possible to get the Selected Pin
	public DigitalIO get_DOClose() {
		// Each call reads the chosen name from the installation node again and searches again, so
		// a single button press performs several full IO lookups.
		String DO_Close = getInstallation().get_DO_Close();
		System.out.println(DO_Close);
		return getDigitalIO(DO_Close);
	}

	public DigitalIO get_DOOpen() {
		String DO_Open = getInstallation().get_DO_Open();
		System.out.println(DO_Open);
		return getDigitalIO(DO_Open);
	}

	private GrpInstallationNodeContribution getInstallation() {
		// Fetches this URCap's installation node and casts it to its concrete type.
		return (GrpInstallationNodeContribution)
			api.getInstallationNode(GrpInstallationNodeContribution.class);
	}
}
