/*
 * Backs a program node that picks a light-band state and writes the URScript that drives it. The
 * constructor loads localized labels from the installation's text resource. The drop-down shows
 * those labels, and setColor stores each selection in the data model under a fixed name. getColor
 * maps the stored name back to the current label, which feeds the view, the title and
 * generateScript. The script sets two standard digital outputs whose numbers come from the
 * installation node, and the disable and enable choices also assign Gripper_LB_Enabled.
 */
package SCHUNK.CoAct_EGP.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.LabelComponent;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class LightBandProgramNodeContribution implements ProgramNodeContribution {

	private final DataModel model;
	private final URCapAPI api;

	/**
	 * Defaults that match colorNames; the constructor overwrites them with localized text, and
	 * generateScript compares getColor() against these fields.
	 */
	private String green = "Green"; 
	private String yellow = "Yellow";
	private String red = "Red"; 
	private String disable = "disable";
	private String enable = "enable";
	// The model stores these language-independent names of the labels above, in the same order.
	private static final List<String> colorNames = Arrays.asList("Green", "Yellow", "Red", "disable", "enable");


	@Label(id = "lbl_lightband")
	private LabelComponent lightband;



	/**
	 * Bound to the page element with this id; the same id on onSelect_Color_Change routes that
	 * element's events to the handler.
	 */
	@Select(id = "Selected_Color_KEY")
	public SelectDropDownList Color;
	
	@Img(id = "LogoImg")
    public ImgComponent ImgLogo;
    
	@Img(id = "GrpImg")
    public ImgComponent ImgGrp;


	public LightBandProgramNodeContribution(URCapAPI api, DataModel model) {
		this.api = api;
		this.model = model;
		// The labels are replaced by localized text. setColor and getColor translate between a label
		// and its stored name, so a saved choice still matches after the language is changed.
		green = getInstallation().getTextResource().get_DDM_Grn(); 
		yellow = getInstallation().getTextResource().get_DDM_Yellow();
		red = getInstallation().getTextResource().get_DDM_Red();
		disable = getInstallation().getTextResource().get_LB_Disable();
		enable = getInstallation().getTextResource().get_LB_Enable(); 		
		
		
	}


	/**
	 * The label must be one of colorLabels(); any other text makes indexOf return -1, and get then
	 * throws.
	 */
	public void setColor(String label) {
		this.model.set("Color", colorNames.get(colorLabels().indexOf(label)));
	}	

	public String getColor() {
		// A node with no stored choice behaves as green. A stored label of an earlier version is
		// returned as it is.
		String name = model.get("Color", colorNames.get(0));
		return colorNames.contains(name) ? colorLabels().get(colorNames.indexOf(name)) : name;
	}

	// The current labels, in the order of colorNames
	private List<String> colorLabels() {
		return Arrays.asList(green, yellow, red, disable, enable);
	}

	
	private void addItems(){
		
		// Clearing first keeps the list from growing each time the view opens.
		Color.removeAllItems();
		Color.addItem(green); 
		Color.addItem(yellow);
		Color.addItem(red);
		Color.addItem(disable);
		Color.addItem(enable);
		
		Color.selectItem(getColor());

	}
	
	@Select(id = "Selected_Color_KEY")
    private void onSelect_Color_Change(SelectEvent event) { 
    	// Only ON_SELECT events change the model.
    	if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
    		setColor(String.valueOf(Color.getSelectedItem()));
    	}
    }
	
	@Override
	public void openView() {
	
		try {
			// Both image paths come from the text resource; a read failure is printed, and the
			// view still gets its text and items.
			ImgLogo.setImage(ImageIO.read(getClass().getResource(getInstallation().getTextResource().get_Path_To_Logo_Image())));
			ImgGrp.setImage(ImageIO.read(getClass().getResource(getInstallation().getTextResource().get_Path_To_Gripper_Image())));  
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		lightband.setText(getInstallation().getTextResource().get_LB_Description());
		addItems();		
		
	}

	@Override
	public void closeView() {

	}

	@Override
	public String getTitle() {
		// The short title followed by the label of the stored choice, for example the localized
		// word for Green.
		return getInstallation().getTextResource().get_short_Title_Lightband()+ " " + getColor();
	}

	@Override
	public boolean isDefined() {
		// Always runnable: a node without a stored choice still produces the green script.
		return true;
	}

	@Override
	public void generateScript(ScriptWriter writer) {
		// Light band outputs not configured in the installation: stop the program
		if (!getInstallation().get_LB_Enabled()) {
			// The output lines below are appended in either case.
			writer.appendLine("popup(\"" + getInstallation().getTextResource().get_Error_IO_Config() +"\")");
			writer.appendLine("halt");
		}

		String DONo_green = getInstallation().get_DOLB_Grn();
		String DONo_yellow = getInstallation().get_DOLB_Yell();
		
		// Green turns green on and yellow off, yellow does the reverse, red turns both on and
		// disable turns both off. Any other value, including enable and an older label that
		// matches none of these, takes the last branch.
		if (getColor().equals(green)) {
			writer.appendLine("set_standard_digital_out(" + DONo_green + ", True)");
			writer.appendLine("set_standard_digital_out(" + DONo_yellow + ", False)");
		}
		else if (getColor().equals(yellow)){
			writer.appendLine("set_standard_digital_out(" + DONo_green + ", False)");
			writer.appendLine("set_standard_digital_out(" + DONo_yellow + ", True)");
		}
		else if (getColor().equals(red)){
			// Red is signalled by setting both outputs
			writer.appendLine("set_standard_digital_out(" + DONo_green + ", True)");
			writer.appendLine("set_standard_digital_out(" + DONo_yellow + ", True)");
		}
		else if (getColor().equals(disable)) {
			writer.appendLine("Gripper_LB_Enabled=False");
			writer.appendLine("set_standard_digital_out(" + DONo_green + ", False)");
			writer.appendLine("set_standard_digital_out(" + DONo_yellow + ", False)");
		}
		else {
			writer.appendLine("Gripper_LB_Enabled=True");
			writer.appendLine("set_standard_digital_out(" + DONo_green + ", True)");
			writer.appendLine("set_standard_digital_out(" + DONo_yellow + ", False)");	
		}
		

	}

	

	private GrpInstallationNodeContribution getInstallation() {
		// Looked up on every call, so each use reads the installation's current settings and text
		// resource.
		return (GrpInstallationNodeContribution) api.getInstallationNode(GrpInstallationNodeContribution.class);
	}
}
