/*
 * Checks plugin.xml, read from the working directory, against the code. Every class named by its
 * view, perspective, wizard, launchDelegate, tab and language elements must load, and the tab's id
 * must match LLDBCDebuggerTab. The perspective, run against proxy layouts, may place only views
 * the plug-in declares. The test also loads each listed icon and requires a width of 16, and it
 * requires every message field of the view string classes to be resolved.
 */
package com.qualcomm.eclipse.dsf.lldb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qualcomm.eclipse.dsf.lldb.launching.preferences.LLDBCDebuggerTab;
import com.qualcomm.eclipse.dsf.lldb.perspective.PerspectiveFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPageLayout;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** What Eclipse loads: plugin.xml's classes and ids, the perspective's views, the icons and messages. */
public class PluginDeclarationsTest {

	/**
	 * Maps attribute key to attribute value across all elements with the tag; a repeated key keeps
	 * the last element's value, and DOM gives an empty string for a missing attribute.
	 */
	private static Map<String, String> declared(Document plugin, String tag, String key, String value) {
		Map<String, String> found = new HashMap<String, String>();
		NodeList nodes = plugin.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			found.put(element.getAttribute(key), element.getAttribute(value));
		}
		return found;
	}

	@Test
	public void perspectiveLaysOutDeclaredViewsAndEveryDeclaredClassLoads() throws Exception {
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
		Map<String, String> views = declared(plugin, "view", "id", "class");
		// For most tags the key and the value are the same attribute, so only the class names
		// matter; Class.forName throws and fails the test on any name that does not resolve.
		for (Map<String, String> classes : List.of(views, declared(plugin, "perspective", "class", "class"),
				declared(plugin, "wizard", "class", "class"), declared(plugin, "launchDelegate", "delegate", "delegate"),
				declared(plugin, "tab", "class", "class"), declared(plugin, "language", "class", "class"))) {
			for (String className : classes.values()) {
				Class.forName(className);
			}
		}
		// Only the first key of the tab map is compared, which is unambiguous while a single tab
		// is declared.
		assertEquals(new LLDBCDebuggerTab().getId(), declared(plugin, "tab", "id", "class").keySet().iterator().next());

		final List<String> laidOut = new ArrayList<String>();
		// The folder proxy records the first argument of every call made on it, such as the id
		// passed to addView, in laidOut.
		Object folder = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { org.eclipse.ui.IFolderLayout.class },
				(proxy, method, args) -> laidOut.add((String) args[0]));
		// createFolder returns the recording folder and getEditorArea returns the editor area id;
		// every other call returns null, so views placed directly on the page layout are not
		// recorded.
		IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IPageLayout.class },
				(proxy, method, args) -> method.getName().equals("createFolder") ? folder
						: method.getName().equals("getEditorArea") ? IPageLayout.ID_EDITOR_AREA : null);
		new PerspectiveFactory().createInitialLayout(layout);
		for (String id : laidOut) {
			// Ids under the plug-in's package prefix must be declared views; platform ids such as
			// the Project Explorer are exempt.
			assertFalse(id, id.startsWith("com.qualcomm") && !views.containsKey(id));
		}
		assertTrue(laidOut.contains("com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoView"));
		assertTrue(laidOut.contains(IPageLayout.ID_PROJECT_EXPLORER));
	}

	@Test
	public void iconsLoadAndEveryMessageIsThere() throws Exception {
		for (String icon : new String[] { "obj16/clbuffer_obj.gif", "obj16/clcontext_obj.gif", "obj16/cldevice_obj.gif",
				"obj16/cleventerror_obj.gif", "obj16/clkernel_obj.gif", "obj16/clkernelbreakpoint_obj.gif", "obj16/clprogram_obj.gif",
				"elcl16/refresh_tsk.gif", "elcl16/clkernelbreakpointadd_tsk.gif", "elcl16/clkernelbreakpoint_obj.gif",
				"elcl16/clkernelinspect_tsk.gif", "elcl16/viewmemory_menu.gif", "elcl16/save_tsk.gif", "etool16/opencl_nav.gif" }) {
			// getImageData(100) reads the image at 100 percent zoom.
			assertEquals(icon, 16, ImageDescriptor.createFromFile(LLDBPlugin.class, "/icons/" + icon).getImageData(100).width);
		}
		assertNotNull(LLDBPlugin.class.getResource("/icons/dgm/noimg.png"));
		String views = "com.qualcomm.eclipse.dsf.lldb.ui.views.";
		for (String strings : new String[] { "kernelviewer.KernelViewerStrings", "breakpointviewer.BreakpointsViewerStrings",
				"imageviewer.ImageViewerStrings", "stateinspector.StateInspectorStrings", "eventviewer.EventsViewerStrings" }) {
			for (Field field : Class.forName(views + strings).getFields()) {
				field.setAccessible(true);
				// An unresolved NLS key leaves the field with a value starting "NLS missing
				// message".
				assertFalse(field.getName(), ((String) field.get(null)).startsWith("NLS missing message"));
			}
		}
	}
}
