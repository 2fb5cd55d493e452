// Stand-in for PolyScope, the teach pendant (its part, no more): it starts Apache Felix with the built
// URCap, takes the node services from the OSGi service registry, shows their screens and drives
// them from typed commands. It also stands in for the controller's port 30001 on 127.0.0.1.
package pendant;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.system.SystemSettings;
import com.ur.urcap.api.domain.system.localization.Localization;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class Pendant {

	// The packages of the URCap API stand-in, which the URCap imports from the pendant
	private static final String API_PACKAGES = "com.ur.urcap.api.contribution,com.ur.urcap.api.domain,"
			+ "com.ur.urcap.api.domain.data,com.ur.urcap.api.domain.io,com.ur.urcap.api.domain.script,"
			+ "com.ur.urcap.api.domain.system,com.ur.urcap.api.domain.system.localization,"
			+ "com.ur.urcap.api.ui.annotation,com.ur.urcap.api.ui.component";

	private final PrintStream out;
	private final ServerSocket controllerPort;
	private final Thread listener;
	private final List<DigitalIO> outputs = new ArrayList<DigitalIO>();
	private final URCapAPI api;
	private final Framework framework;
	private final List<ProgramNodeService> programNodeServices = new ArrayList<ProgramNodeService>();
	private final InstallationNodeService installationService;
	private final InstallationNodeContribution installation;
	private final List<ProgramNodeContribution> program = new ArrayList<ProgramNodeContribution>();

	// The open screen: its contribution, and its components by id
	private Object screen;
	private final Map<String, Object> components = new LinkedHashMap<String, Object>();

	public Pendant(String urcapJar, PrintStream out) throws Exception {
		this.out = out;
		controllerPort = new ServerSocket(30001, 50, InetAddress.getByName("127.0.0.1"));
		listener = new Thread(new Runnable() {
			public void run() {
				listen();
			}
		});
		listener.setDaemon(true);
		listener.start();

		outputs.add(new DigitalIO("tool_out[0]"));
		outputs.add(new DigitalIO("tool_out[1]"));
		for (int i = 0; i < 8; i++) {
			outputs.add(new DigitalIO("digital_out[" + i + "]"));
		}
		// This stub takes the language from the JVM's default locale, whereas PolyScope hands the
		// URCap the language chosen on the pendant. Tests change it through Locale.setDefault
		// before building a Pendant.
		api = new URCapAPI(new IOModel(outputs), new SystemSettings(new Localization(Locale.getDefault())));
		URCapAPIFacade.setURCapAPI(api);

		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, API_PACKAGES);
		config.put(Constants.FRAMEWORK_STORAGE, new File(new File(urcapJar).getAbsoluteFile().getParentFile(), "felix-cache").getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = new FrameworkFactory().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		context.installBundle(new File(urcapJar).toURI().toString()).start();

		List<ServiceReference<ProgramNodeService>> references = new ArrayList<ServiceReference<ProgramNodeService>>(
				context.getServiceReferences(ProgramNodeService.class, null));
		Collections.sort(references, Collections.reverseOrder());
		for (ServiceReference<ProgramNodeService> reference : references) {
			programNodeServices.add(context.getService(reference));
		}
		installationService = context.getService(context.getServiceReference(InstallationNodeService.class));
		installation = installationService.createInstallationNode(api, new DataModel());
		api.setInstallationNode(installation);

		out.println("Installation node: " + installationService.getTitle());
		for (ProgramNodeService service : programNodeServices) {
			out.println("Program node " + service.getId() + ": " + service.getTitle());
		}
	}

	public static void main(String[] args) throws Exception {
		Pendant pendant = new Pendant(args[0], System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			pendant.command(line);
		}
		pendant.stop();
	}

	public void command(String line) {
		out.println("> " + line);
		String[] words = line.trim().split(" ", 3);
		String id = words.length > 1 ? words[1] : "";
		String text = words.length > 2 ? words[2] : "";
		try {
			if (words[0].equals("installation")) {
				open(installation, installationService.getHTML());
			} else if (words[0].equals("node")) {
				addNode(id);
			} else if (words[0].equals("type")) {
				InputTextField field = component(id, InputTextField.class);
				if (!field.isEnabled()) {
					throw new Refusal(id + " is disabled");
				}
				field.setText(text);
				fire(id, new InputEvent(InputEvent.EventType.ON_CHANGE));
			} else if (words[0].equals("press")) {
				component(id, InputButton.class);
				fire(id, new InputEvent(InputEvent.EventType.ON_PRESSED));
			} else if (words[0].equals("select")) {
				select(component(id, SelectDropDownList.class), text);
				fire(id, new SelectEvent(SelectEvent.EventType.ON_SELECT));
			} else if (words[0].equals("show")) {
				show();
			} else if (words[0].equals("close")) {
				close();
			} else if (words[0].equals("script")) {
				ScriptWriter writer = new ScriptWriter();
				installation.generateScript(writer);
				for (ProgramNodeContribution node : program) {
					node.generateScript(writer);
				}
				// This stub prints only the installation's lines followed by each added node's
				// lines, in the order the nodes were added, whereas PolyScope wraps the script in
				// a whole program.
				out.print(writer);
			} else if (words[0].equals("io")) {
				for (DigitalIO output : outputs) {
					out.println(output.getDefaultName() + " = " + output.getValue());
				}
			} else if (!words[0].isEmpty()) {
				throw new Refusal("unknown command; the commands are: installation, node <service id>, "
						+ "type <id> <text>, press <id>, select <id> <item>, show, close, script, io");
			}
		} catch (Refusal e) {
			out.println(e.getMessage());
		} catch (Exception e) {
			// As PolyScope logs it, and goes on
			e.printStackTrace(out);
		}
	}

	public void stop() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
		controllerPort.close();
		listener.join();
	}

	private void addNode(String serviceId) throws Exception {
		for (ProgramNodeService service : programNodeServices) {
			if (!service.isDeprecated() && service.getId().equals(serviceId)) {
				// Each program node gets its own DataModel
				ProgramNodeContribution node = service.createNode(api, new DataModel());
				program.add(node);
				open(node, service.getHTML());
				return;
			}
		}
		throw new Refusal("no program node service with id " + serviceId);
	}

	// Binds each annotated field to a new component of its type, then opens the view.
	private void open(Object contribution, InputStream html) throws Exception {
		close();
		if (html == null) {
			throw new Refusal("the screen of " + contribution.getClass().getSimpleName() + " has no HTML (getHTML() gave null)");
		}
		Scanner scanner = new Scanner(html, "UTF-8");
		String page = scanner.useDelimiter("\\A").next();
		scanner.close();
		for (Field field : contribution.getClass().getDeclaredFields()) {
			String id = id(field);
			if (id != null) {
				// This stub only searches the page text for id="…", whereas PolyScope builds the
				// screen from the HTML. For example, an id written with single quotes is refused
				// here.
				if (!page.contains("id=\"" + id + "\"")) {
					components.clear();
					throw new Refusal("the HTML of " + contribution.getClass().getSimpleName() + " has no element with id " + id);
				}
				// This stub makes each component by calling the field class's no-argument
				// constructor, whereas PolyScope injects the components it built for the page.
				Object component = field.getType().newInstance();
				field.setAccessible(true);
				field.set(contribution, component);
				components.put(id, component);
			}
		}
		screen = contribution;
		if (contribution instanceof InstallationNodeContribution) {
			((InstallationNodeContribution) contribution).openView();
		} else {
			((ProgramNodeContribution) contribution).openView();
		}
	}

	private void close() {
		if (screen instanceof InstallationNodeContribution) {
			((InstallationNodeContribution) screen).closeView();
		} else if (screen != null) {
			((ProgramNodeContribution) screen).closeView();
		}
		screen = null;
		components.clear();
	}

	private void show() throws Refusal {
		if (screen == null) {
			throw new Refusal("no screen is open");
		}
		out.println(screen == installation ? installationService.getTitle() : ((ProgramNodeContribution) screen).getTitle());
		for (Map.Entry<String, Object> component : components.entrySet()) {
			out.println("  " + component.getKey() + ": " + component.getValue());
		}
	}

	private <T> T component(String id, Class<T> type) throws Refusal {
		Object component = components.get(id);
		if (!type.isInstance(component)) {
			throw new Refusal("the open screen has no " + type.getSimpleName() + " with id " + id);
		}
		return type.cast(component);
	}

	private static void select(SelectDropDownList list, String text) throws Refusal {
		for (Object item : list.getItems()) {
			if (String.valueOf(item).equals(text)) {
				list.selectItem(item);
				return;
			}
		}
		throw new Refusal("the list holds no item " + text);
	}

	// Calls the open screen's methods annotated with this id, as the component's listeners.
	private void fire(String id, Object event) throws Exception {
		for (Method method : screen.getClass().getDeclaredMethods()) {
			if (id.equals(id(method))) {
				method.setAccessible(true);
				try {
					method.invoke(screen, event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace(out);
				}
			}
		}
	}

	private static String id(AnnotatedElement element) {
		if (element.isAnnotationPresent(Input.class)) {
			return element.getAnnotation(Input.class).id();
		} else if (element.isAnnotationPresent(Label.class)) {
			return element.getAnnotation(Label.class).id();
		} else if (element.isAnnotationPresent(Select.class)) {
			return element.getAnnotation(Select.class).id();
		} else if (element.isAnnotationPresent(Img.class)) {
			return element.getAnnotation(Img.class).id();
		}
		return null;
	}

	// The controller's port 30001: prints each line it receives.
	private void listen() {
		while (!controllerPort.isClosed()) {
			try {
				Socket socket = controllerPort.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					out.println("controller port 30001: " + line);
				}
				socket.close();
			} catch (Exception e) {
				// the port was closed
			}
		}
	}

	// A command the pendant refuses, with the reason
	private static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}
}
