package de.elretro.csvmaster;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Standard Activator for the plugin containing plugin methods 'start' and
 * 'stop', accessor to the storage area for this plugin, and static accessor to
 * the plugin instance itself.
 * 
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "de.elretro.csvmaster";

	// The shared instance
	private static Activator plugin;

	/**
	 * Set only by initializeImageRegistry, so stop() disposes the registry only if it was actually
	 * built.
	 */
	private boolean imageRegistryInitialised = false;

	/**
	 * Constructor of Activator.
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.Bundle
	 * Context)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned after super.start, so getDefault returns null before start and again after
		// stop.
		plugin = this;

		// immediately initialise the image registry
		getImageRegistry();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;

		// Without this check, getImageRegistry would lazily create a fresh registry during
		// shutdown just to dispose it.
		if (imageRegistryInitialised) {
			// dispose the image registry
			getImageRegistry().dispose();
			imageRegistryInitialised = false;
		}
		// The superclass stop runs last, after the images have been released.
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Adds images to the image registry.
	 */
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Keys come from Internal; getImage looks images up by these same names, so a key changed
		// here must change there too.
		reg.put(Internal.ADD_COLUMN, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/add.gif")));
		reg.put(Internal.REMOVE_COLUMN, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/delete.gif")));
		reg.put(Internal.RENAME_COLUMN, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/rename.gif")));
		reg.put(Internal.FILE_ICON, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/csvMaster.png")));
		reg.put(Internal.FILE_METADATA, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/doc_table.png")));
		reg.put(Internal.ADD_METADATA, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/book_open.png")));
		reg.put(Internal.ROW_POINTER, ImageDescriptor
				.createFromURL(getIconResourceFor("icons/arrow_right.png")));

		// Set only after every image is registered, so stop() disposes only a fully built
		// registry.
		imageRegistryInitialised = true;
	}

	/**
	 * Gets a created image from the image registry.
	 */
	public Image getImage(String symbolicName) {
		// Returns null for a name that was never registered.
		return getImageRegistry().get(symbolicName);
	}

	/**
	 * Gets the image URL for the specified icon resource contained in the
	 * plugin. <br>
	 * 
	 * @param fileName
	 *            Name of the resource file (path included relative to plugin
	 *            root)
	 * @return The URL of an icon resource (may be <code>null</code>, which
	 *         means that the icon does not exist!)
	 */
	public static URL getIconResourceFor(String fileName) {

		// get the icon Resource Bundle
		Bundle bundle = Platform.getBundle(PLUGIN_ID);

		// get the icon file
		return bundle.getResource(fileName);
	}
}
