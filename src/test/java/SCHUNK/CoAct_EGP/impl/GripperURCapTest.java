/*
 * Each test starts the built URCap jar, whose path comes from the urcap.jar system property, in a
 * new Pendant, drives its screens with typed commands, and checks what the pendant printed against
 * the base text bundle. JUnit makes a new instance for each test, so every test begins with
 * default installation values and an empty program. After the test, the pendant is stopped.
 * Expected script fragments are exact strings, including the two-space indentation and the line
 * breaks, so any change to spacing or statement order in the generated script breaks them.
 */
package SCHUNK.CoAct_EGP.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pendant.Pendant;

/**
 * Runs the built URCap in the pendant stand-in, as PolyScope loads it, and reads what the pendant shows.
 */
public class GripperURCapTest {

	/**
	 * Locale.ROOT makes ResourceBundle return the base bundle itself, whatever the JVM's default
	 * locale is, so the expected texts stay the base ones even in the test that switches to
	 * German.
	 */
	private static final ResourceBundle TEXT = ResourceBundle.getBundle("Schunk/Gripper/Language/text", Locale.ROOT);

	/**
	 * The pendant prints into this buffer, and so does its port listener thread, at any time.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Pendant pendant;

	@Before
	public void startPendant() throws Exception {
		// Autoflush and UTF-8 here match the UTF-8 decoding in run, so non-ASCII texts compare
		// equal.
		pendant = new Pendant(System.getProperty("urcap.jar"), new PrintStream(output, true, "UTF-8"));
	}

	@After
	public void stopPendant() throws Exception {
		// Stopping closes port 30001, which the next test's pendant must bind again.
		pendant.stop();
	}

	// What the pendant printed for these commands
	private String run(String... commands) throws Exception {
		// Resetting first leaves only these commands' echoes and output, without the start-up
		// lines or earlier results.
		output.reset();
		for (String command : commands) {
			pendant.command(command);
		}
		return output.toString("UTF-8");
	}

	// What the controller's port 30001 received, waiting for it up to five seconds
	private String controllerPort() throws Exception {
		// 50 tries of 100 ms give the five-second limit; if the line never comes, the whole buffer
		// is still returned and the caller's assertion fails.
		for (int i = 0; i < 50 && !output.toString("UTF-8").contains("controller port 30001: "); i++) {
			Thread.sleep(100);
		}
		return output.toString("UTF-8");
	}

	@Test
	public void activatorRegistersTheInstallationAndThreeProgramNodes() throws Exception {
		// With no command run, the buffer still holds what the Pendant constructor printed: the
		// installation title and each program node's id and title.
		String started = output.toString("UTF-8");
		assertTrue(started.contains("Installation node: " + TEXT.getString("Title")));
		assertTrue(started.contains("Program node GrpOpenProgNode: " + TEXT.getString("Title_Grp_Open")));
		assertTrue(started.contains("Program node GrpCloseProgNode: " + TEXT.getString("Title_Grp_Close")));
		assertTrue(started.contains("Program node LightBandProgramNode: " + TEXT.getString("Title_Lightband")));
	}

	@Test
	public void setupScreenShowsEveryTextImageAndTheToolDefaults() throws Exception {
		String shown = run("installation", "show");
		for (String key : new String[] {"T_Wait", "DO_Open", "DO_Close", "Lightband", "DO_Green", "DO_Yellow", "LB_Enable"}) {
			// Passing the key as the message makes a failing assertion name the missing text.
			assertTrue(key, shown.contains("\"" + TEXT.getString(key) + "\""));
		}
		assertFalse(shown.contains("\"!"));
		// The sizes are the loaded images' width and height, so these checks fail if a picture was
		// not found or not read.
		assertTrue(shown.contains("LogoImg: image 200x60"));
		assertTrue(shown.contains("GrpImg: image 150x150"));
		// On Tool the pair is fixed to open 0 / close 1 and locked
		assertTrue(shown.contains("DO_System_KEY: list [Tool, Controller] selected \"Tool\""));
		assertTrue(shown.contains("DO_Open_No: field \"0\" disabled"));
		assertTrue(shown.contains("DO_Close_No: field \"1\" disabled"));
		// The pendant refuses typing into a disabled field before any listener runs.
		assertTrue(run("type DO_Open_No 5").contains("DO_Open_No is disabled"));
	}

	@Test
	public void toolScriptDefinesGrpOpenAndGrpCloseWithTheWaitTime() throws Exception {
		// The wait time is typed with a decimal comma and comes out as sleep(0.25); the 0.015 s
		// pause between dropping one output and raising the other does not depend on it.
		String script = run("installation", "type sTWait_KEY 0,25", "close", "script");
		assertTrue(script.contains("Gripper_LB_Enabled = False\nset_tool_voltage(24)\n"
				+ "def GrpOpen():\n  set_tool_digital_out(1, False)\n  sleep(0.015)\n  set_tool_digital_out(0, True)\n  sleep(0.25)\nend\n"
				+ "def GrpClose():\n  set_tool_digital_out(0, False)\n  sleep(0.015)\n  set_tool_digital_out(1, True)\n  sleep(0.25)\nend\n"));
		assertFalse(script.contains("popup"));
	}

	@Test
	public void waitTimeThatIsNoNumberIsNotStored() throws Exception {
		// A non-number only logs the exception thrown in the listener, so the stored wait stays at
		// its default, which the following script shows as 0.5 s.
		assertTrue(run("installation", "type sTWait_KEY abc").contains("NumberFormatException"));
		assertTrue(run("close", "script").contains("  sleep(0.5)\nend"));
	}

	@Test
	public void controllerScriptUsesTheControllerOutputs() throws Exception {
		// GrpOpen first drops the close output 5 and then raises the open output 4;
		// set_tool_voltage is written only for Tool.
		run("installation", "select DO_System_KEY Controller", "type DO_Open_No 4", "type DO_Close_No 5", "close");
		String script = run("script");
		assertTrue(script.contains("def GrpOpen():\n  set_digital_out(5, False)\n  sleep(0.015)\n  set_digital_out(4, True)\n"));
		assertTrue(script.contains("def GrpClose():\n  set_digital_out(4, False)\n  sleep(0.015)\n  set_digital_out(5, True)\n"));
		assertFalse(script.contains("set_tool_voltage"));
		// Reopening the screen shows the typed 4 was stored; the line break right after the quote
		// shows the field is enabled on Controller.
		assertTrue(run("installation", "show").contains("DO_Open_No: field \"4\"\n"));
	}

	@Test
	public void conflictingOutputsGiveAPopupOnCloseAndHaltTheScript() throws Exception {
		// Output 3 used for both open and close is a conflict. Closing the screen then sends a
		// popup to port 30001, which arrives on the listener thread and may come after close
		// returns.
		run("installation", "select DO_System_KEY Controller", "type DO_Open_No 3", "type DO_Close_No 3", "close");
		String popup = "popup(\"" + TEXT.getString("Error_IO_Config") + "\")";
		assertTrue(controllerPort().contains("controller port 30001: " + popup));
		assertTrue(run("script").contains(popup + "\nhalt\n"));
	}

	@Test
	public void lightBandButtonTogglesTheLightBandAndItsScript() throws Exception {
		// One press turns the light band on: the button then offers disabling, and the green field
		// shows 2 and is enabled.
		String shown = run("installation", "press LB_Enable", "show");
		assertTrue(shown.contains("LB_Enable: button \"" + TEXT.getString("LB_Disable") + "\""));
		assertTrue(shown.contains("DO_LB_Green: field \"2\"\n"));
		String script = run("close", "script");
		assertTrue(script.contains("Gripper_LB_Enabled = True\n"));
		assertTrue(script.contains("def GrpOpen():\n  if Gripper_LB_Enabled:\n    set_digital_out(2, False)\n    set_digital_out(3, True)\n  end\n"));
		// Green lit again once the gripper has moved
		assertTrue(script.contains("  sleep(0.5)\n  if Gripper_LB_Enabled:\n    set_digital_out(3, False)\n    set_digital_out(2, True)\n  end\nend"));
		// A second press turns it off again; the field keeps 2 but is disabled.
		shown = run("installation", "press LB_Enable", "show");
		assertTrue(shown.contains("LB_Enable: button \"" + TEXT.getString("LB_Enable") + "\""));
		assertTrue(shown.contains("DO_LB_Green: field \"2\" disabled"));
	}

	@Test
	public void openNodeDrivesTheOpenOutputAndCallsGrpOpen() throws Exception {
		String shown = run("installation", "node GrpOpenProgNode", "show");
		assertTrue(shown.contains(TEXT.getString("Title_Grp_Open") + "\n"));
		assertTrue(shown.contains("buttonOpen_KEY: button \"" + TEXT.getString("btn_Open") + "\""));
		String io = run("press buttonOpen_KEY", "io");
		// The default Tool pair switches at once on the pendant, outside any script: the open
		// output goes true and the close output goes false.
		assertTrue(io.contains("tool_out[0] = true\ntool_out[1] = false\n"));
		assertTrue(run("script").endsWith("end\nGrpOpen()\n"));
	}

	@Test
	public void closeNodeDrivesTheCloseOutputAndCallsGrpClose() throws Exception {
		// Pressing open and then close leaves 6 false and 7 true.
		run("installation", "select DO_System_KEY Controller", "type DO_Open_No 6", "type DO_Close_No 7", "node GrpCloseProgNode");
		String io = run("press buttonOpen_KEY", "press buttonClose_KEY", "io");
		assertTrue(io.contains("digital_out[6] = false\ndigital_out[7] = true\n"));
		assertTrue(run("script").endsWith("end\nGrpClose()\n"));
		// An output that the robot does not have switches nothing
		run("installation", "type DO_Open_No 9", "node GrpCloseProgNode");
		io = run("press buttonOpen_KEY", "io");
		assertFalse(io.contains("Exception"));
		assertTrue(io.contains("digital_out[6] = false\ndigital_out[7] = true\n"));
	}

	@Test
	public void lightBandNodeSetsTheChosenColourOnlyWhenTheLightBandIsOn() throws Exception {
		String shown = run("node LightBandProgramNode", "select Selected_Color_KEY " + TEXT.getString("DDM_Yellow"), "show");
		assertTrue(shown.contains(TEXT.getString("Title_Lightband_short") + " " + TEXT.getString("DDM_Yellow") + "\n"));
		// The list holds the three colours and then the disable and enable entries, in this order.
		assertTrue(shown.contains("[" + TEXT.getString("DDM_Green") + ", " + TEXT.getString("DDM_Yellow") + ", " + TEXT.getString("DDM_Red")
				+ ", " + TEXT.getString("LB_Disable") + ", " + TEXT.getString("LB_Enable") + "]"));
		String yellow = "set_standard_digital_out(2, False)\nset_standard_digital_out(3, True)\n";
		// While the light band is off, a halt comes right before the colour lines, so they are
		// never reached.
		assertTrue(run("script").endsWith("halt\n" + yellow));
		run("installation", "press LB_Enable", "close");
		// Once the light band is on, the same lines follow an end instead.
		assertTrue(run("script").endsWith("end\n" + yellow));
		// This second node stays in the program after the first one, so the yellow lines come
		// first; choosing disable clears the flag and both outputs.
		run("node LightBandProgramNode", "select Selected_Color_KEY " + TEXT.getString("LB_Disable"));
		assertTrue(run("script").endsWith(yellow + "Gripper_LB_Enabled=False\nset_standard_digital_out(2, False)\nset_standard_digital_out(3, False)\n"));
	}

	@Test
	public void anotherPendantLanguageFallsBackToTheBaseTexts() throws Exception {
		// The pendant from startPendant is stopped first, so that the new one can bind port 30001
		// and read the changed default locale as the pendant language.
		pendant.stop();
		Locale english = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			output.reset();
			pendant = new Pendant(System.getProperty("urcap.jar"), new PrintStream(output, true, "UTF-8"));
			String shown = run("installation", "show");
			assertTrue(shown.contains("> show\n" + TEXT.getString("Title") + "\n"));
			assertFalse(shown.contains("\"!"));
		} finally {
			// Restoring in finally keeps later tests in the same JVM on the original locale, even
			// when an assertion fails.
			Locale.setDefault(english);
		}
	}
}
