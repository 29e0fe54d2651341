/*
 * ScriptorProperties keeps the settings in an in-memory Properties table that is filled once by
 * the constructor and written back only when save is called, so a setter alone changes nothing on
 * disk. Each typed getter reads the table and falls back to its own default when the key is
 * absent. Booleans are stored as the text true or false and strings as given. Per-metamodel keys
 * join a prefix to the metamodel's name. The Directories object sits beside the table and is never
 * written to the file.
 */
package scriptor.trans;

import com.mia.metamodel.MetamodelDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The persistent user settings, kept in a properties file. Every setting has a default, used
 * until it is set; the settings of a metamodel are keyed by the metamodel's name.
 */
public class ScriptorProperties {

	/*
	 * Constants
	 */
	private static final String RELEASE = "1.0.0";

	/**
	 * These key strings are what appear in the file; renaming one makes settings saved under the
	 * old key read as absent, so they fall back to their defaults.
	 */
	private static final String FIND_TEXT = "findText";
	private static final String REPLACE_TEXT = "replaceText";
	private static final String FIND_GLOBAL = "findGlobal";
	private static final String FIND_MATCH_CASE = "findMatchCase";
	private static final String FIND_UP = "findUp";
	private static final String FIND_WHOLE_WORD = "findWholeWord";
	private static final String FIND_WRAP_SEARCHES = "findWrapSearches";
	private static final String FIND_WILD_CHARS = "findWildChars";
	private static final String SHOW_ALL_CHILDREN = "showAllChildren";
	private static final String SHOW_ALL_LINKS = "showAllLinks";
	private static final String SHOW_ALL_PARENTS = "showAllParents";
	private static final String SHOW_META_MODEL_PACKAGES = "showMetaModelPackages";
	private static final String SHOW_DERIVED_LINKS = "showDerivedLinks";
	private static final String SHOW_MODEL_PACKAGES = "showModelPackages";
	private static final String SHOW_EMPTY_METAS = "showEmptyMetas";
	private static final String SHOW_EMPTY_LINKS = "showEmptyLinks";
	private static final String SORT_INSTANCES = "sortInstances";
	private static final String SHOW_INSTANCES_META = "showInstancesMeta";
	private static final String SHOW_TRANSIENT_LINKS = "showTransientLinks";
	private static final String CLEAR_CONTEXT_BEFORE_TRANSFORMING = "clearContextBeforeTransforming";
	private static final String SHOW_TRANSFORMATION_DETAILS = "showTransformationDetails";
	private static final String USE_TRACE = "useTrace";
	private static final String USE_TRACE_BY_SEGMENTS = "useTraceBySegments";
	private static final String USE_TRACE_BY_FILTERS = "useTraceByFilters";
	private static final String METRICS_SAVE_FILE = "metricsSaveFile";
	private static final String USE_DEFAULT_EDITOR = "useDefaultEditor";
	private static final String HTML_VIEWER_PATH = "htmlViewerPath";
	private static final String LAST_PROJECT_UNIT_KIND = "lastProjectUnitKind";
	private static final String OUTPUT_IO_ERRORS_IN_CONSOLE = "outputIOErrorsInConsole";
	private static final String LAST_PROJECT_DIRECTORY = "lastProjectDirectory";
	/**
	 * These four prefixes end in a dot because the metamodel's name is appended: for a metamodel
	 * named UML the reader directory is stored under lastModelReaderDirectory.UML.
	 */
	private static final String LAST_MODEL_READER_DIRECTORY = "lastModelReaderDirectory.";
	private static final String LAST_MODEL_READER_KIND = "lastModelReaderKind.";
	private static final String LAST_MODEL_WRITER_DIRECTORY = "lastModelWriterDirectory.";
	private static final String LAST_MODEL_WRITER_KIND = "lastModelWriterKind.";
	private static final String LAST_GENERAL_META_MODEL = "lastGeneralMetaModel";

	/*
	 * Private attributes
	 */
	private File file;
	/**
	 * Defaults are never put in this table, so a saved file holds only the settings that were
	 * loaded or explicitly set.
	 */
	private Properties properties = new Properties();
	/**
	 * It is held only in memory: it stays null until setDirectories is called or getDirectories
	 * first builds it.
	 */
	private Directories directories;

	/**
	 * Loads the file if it exists; an unreadable file leaves the defaults.
	 */
	public ScriptorProperties(File file) {
		this.file = file;
		// A missing path or a directory fails isFile, so the table stays empty and every getter
		// returns its default.
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				// The inner finally closes the stream even when load fails; an IOException from
				// either load or close reaches the outer catch.
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				System.err.println("Unable to read the settings from " + file + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Writes the settings to the file; a failure is reported on the error output.
	 */
	public void save() {
		try {
			// The absolute form gives a bare relative name a parent, the working directory. The
			// result of mkdirs is not checked; if the folder cannot be made, opening the stream
			// throws FileNotFoundException, an IOException caught below.
			if (file.getAbsoluteFile().getParentFile() != null) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				// The tool name becomes the comment header, followed by every key currently in the
				// table.
				properties.store(out, Scriptor.getToolName() + " settings");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Unable to save the settings to " + file + ": " + e.getMessage());
		}
	}

	/*
	 * Directories
	 */

	/**
	 * Without directories set, those of the working directory.
	 */
	public Directories getDirectories() {
		// It is built on the first call from user.dir and then kept, so later calls return the
		// same object even if that property changes.
		if (directories == null) {
			directories = new Directories(new File(getWorkingDirectory()));
		}
		return directories;
	}

	public void setDirectories(Directories directories) {
		this.directories = directories;
	}

	/*
	 * Find and replace
	 */

	public String getFindText() {
		// An empty default means that no text has been searched for yet.
		return getString(FIND_TEXT, "");
	}

	public void setFindText(String text) {
		setString(FIND_TEXT, text);
	}

	public String getReplaceText() {
		return getString(REPLACE_TEXT, "");
	}

	public void setReplaceText(String text) {
		setString(REPLACE_TEXT, text);
	}

	public boolean getFindGlobal() {
		// Global and wrap searches default to on; the other find options default to off.
		return getBoolean(FIND_GLOBAL, true);
	}

	public void setFindGlobal(boolean value) {
		setBoolean(FIND_GLOBAL, value);
	}

	public boolean getFindMatchCase() {
		return getBoolean(FIND_MATCH_CASE, false);
	}

	public void setFindMatchCase(boolean value) {
		setBoolean(FIND_MATCH_CASE, value);
	}

	public boolean getFindUp() {
		return getBoolean(FIND_UP, false);
	}

	public void setFindUp(boolean value) {
		setBoolean(FIND_UP, value);
	}

	public boolean getFindWholeWord() {
		return getBoolean(FIND_WHOLE_WORD, false);
	}

	public void setFindWholeWord(boolean value) {
		setBoolean(FIND_WHOLE_WORD, value);
	}

	public boolean getFindWrapSearches() {
		return getBoolean(FIND_WRAP_SEARCHES, true);
	}

	public void setFindWrapSearches(boolean value) {
		setBoolean(FIND_WRAP_SEARCHES, value);
	}

	public boolean getFindWildChars() {
		return getBoolean(FIND_WILD_CHARS, false);
	}

	public void setFindWildChars(boolean value) {
		setBoolean(FIND_WILD_CHARS, value);
	}

	/*
	 * Metamodel browser
	 */

	public boolean getShowAllChildren() {
		// The three show-all options default to on; packages and derived links default to off.
		return getBoolean(SHOW_ALL_CHILDREN, true);
	}

	public void setShowAllChildren(boolean value) {
		setBoolean(SHOW_ALL_CHILDREN, value);
	}

	public boolean getShowAllLinks() {
		return getBoolean(SHOW_ALL_LINKS, true);
	}

	public void setShowAllLinks(boolean value) {
		setBoolean(SHOW_ALL_LINKS, value);
	}

	public boolean getShowAllParents() {
		return getBoolean(SHOW_ALL_PARENTS, true);
	}

	public void setShowAllParents(boolean value) {
		setBoolean(SHOW_ALL_PARENTS, value);
	}

	public boolean getShowMetaModelPackages() {
		return getBoolean(SHOW_META_MODEL_PACKAGES, false);
	}

	public void setShowMetaModelPackages(boolean value) {
		setBoolean(SHOW_META_MODEL_PACKAGES, value);
	}

	public boolean getShowDerivedLinks() {
		return getBoolean(SHOW_DERIVED_LINKS, false);
	}

	public void setShowDerivedLinks(boolean value) {
		setBoolean(SHOW_DERIVED_LINKS, value);
	}

	/*
	 * Model browser
	 */

	public boolean getShowModelPackages() {
		return getBoolean(SHOW_MODEL_PACKAGES, false);
	}

	public void setShowModelPackages(boolean value) {
		setBoolean(SHOW_MODEL_PACKAGES, value);
	}

	public boolean getShowEmptyMetas() {
		return getBoolean(SHOW_EMPTY_METAS, false);
	}

	public void setShowEmptyMetas(boolean value) {
		setBoolean(SHOW_EMPTY_METAS, value);
	}

	public boolean getShowEmptyLinks() {
		return getBoolean(SHOW_EMPTY_LINKS, false);
	}

	public void setShowEmptyLinks(boolean value) {
		setBoolean(SHOW_EMPTY_LINKS, value);
	}

	public boolean getSortInstances() {
		return getBoolean(SORT_INSTANCES, true);
	}

	public void setSortInstances(boolean value) {
		setBoolean(SORT_INSTANCES, value);
	}

	public boolean getShowInstancesMeta() {
		return getBoolean(SHOW_INSTANCES_META, false);
	}

	public void setShowInstancesMeta(boolean value) {
		setBoolean(SHOW_INSTANCES_META, value);
	}

	public boolean getShowTransientLinks() {
		return getBoolean(SHOW_TRANSIENT_LINKS, true);
	}

	public void setShowTransientLinks(boolean value) {
		setBoolean(SHOW_TRANSIENT_LINKS, value);
	}

	/*
	 * Transformation options
	 */

	public boolean getClearContextBeforeTransforming() {
		// Clearing the context defaults to on; details and the three trace options default to off
		// until set.
		return getBoolean(CLEAR_CONTEXT_BEFORE_TRANSFORMING, true);
	}

	public void setClearContextBeforeTransforming(boolean value) {
		setBoolean(CLEAR_CONTEXT_BEFORE_TRANSFORMING, value);
	}

	public boolean getShowTransformationDetails() {
		return getBoolean(SHOW_TRANSFORMATION_DETAILS, false);
	}

	public void setShowTransformationDetails(boolean value) {
		setBoolean(SHOW_TRANSFORMATION_DETAILS, value);
	}

	public boolean getUseTrace() {
		return getBoolean(USE_TRACE, false);
	}

	public void setUseTrace(boolean value) {
		setBoolean(USE_TRACE, value);
	}

	public boolean getUseTraceBySegments() {
		return getBoolean(USE_TRACE_BY_SEGMENTS, false);
	}

	public void setUseTraceBySegments(boolean value) {
		setBoolean(USE_TRACE_BY_SEGMENTS, value);
	}

	public boolean getUseTraceByFilters() {
		return getBoolean(USE_TRACE_BY_FILTERS, false);
	}

	public void setUseTraceByFilters(boolean value) {
		setBoolean(USE_TRACE_BY_FILTERS, value);
	}

	/**
	 * An empty name means no metrics file.
	 */
	public void setMetricsSaveFile(String fileName) {
		// A null name goes through setString and removes the key, while an empty name is stored as
		// it is.
		setString(METRICS_SAVE_FILE, fileName);
	}

	/*
	 * Tool
	 */

	public boolean getUseDefaultEditor() {
		return getBoolean(USE_DEFAULT_EDITOR, false);
	}

	/**
	 * There is no setter for this or for the default-editor option in this class, so their values
	 * come only from the file or the default.
	 */
	public String getHTMLViewerPath() {
		return getString(HTML_VIEWER_PATH, "");
	}

	/**
	 * The release of the tool; it is not a setting, so it is never read from the file.
	 */
	public String getScriptorRelease() {
		return RELEASE;
	}

	public boolean getOutputIOErrorsInConsole() {
		// It is on by default, so I/O errors reach the console until the key is stored as false.
		return getBoolean(OUTPUT_IO_ERRORS_IN_CONSOLE, true);
	}

	/*
	 * Last choices
	 */

	public String getLastProjectUnitKind() {
		// Until a kind is stored, the default is Model.
		return getString(LAST_PROJECT_UNIT_KIND, "Model");
	}

	public void setLastProjectUnitKind(String kind) {
		setString(LAST_PROJECT_UNIT_KIND, kind);
	}

	public String getLastProjectDirectory() {
		// The fallback reads user.dir on every call, not once at construction, so it follows that
		// property while no directory is stored.
		return getString(LAST_PROJECT_DIRECTORY, getWorkingDirectory());
	}

	public String getLastModelReaderDirectory(MetamodelDefinition metamodel) {
		// The metamodel must not be null, because its name is read to build the key. Two
		// metamodels with the same name share these settings.
		return getString(LAST_MODEL_READER_DIRECTORY + metamodel.getName(), getWorkingDirectory());
	}

	public void setLastModelReaderDirectory(MetamodelDefinition metamodel, String directory) {
		setString(LAST_MODEL_READER_DIRECTORY + metamodel.getName(), directory);
	}

	/**
	 * @return the id of the last reader factory used for the metamodel, or null
	 */
	public String getLastModelReaderKind(MetamodelDefinition metamodel) {
		// The null default is passed through unchanged, so a metamodel with no stored reader
		// returns null, not an empty id.
		return getString(LAST_MODEL_READER_KIND + metamodel.getName(), null);
	}

	public void setLastModelReaderKind(MetamodelDefinition metamodel, String id) {
		setString(LAST_MODEL_READER_KIND + metamodel.getName(), id);
	}

	public String getLastModelWriterDirectory(MetamodelDefinition metamodel) {
		return getString(LAST_MODEL_WRITER_DIRECTORY + metamodel.getName(), getWorkingDirectory());
	}

	public void setLastModelWriterDirectory(MetamodelDefinition metamodel, String directory) {
		setString(LAST_MODEL_WRITER_DIRECTORY + metamodel.getName(), directory);
	}

	/**
	 * @return the id of the last writer factory used for the metamodel, or null
	 */
	public String getLastModelWriterKind(MetamodelDefinition metamodel) {
		return getString(LAST_MODEL_WRITER_KIND + metamodel.getName(), null);
	}

	public void setLastModelWriterKind(MetamodelDefinition metamodel, String id) {
		setString(LAST_MODEL_WRITER_KIND + metamodel.getName(), id);
	}

	/**
	 * The name of the metamodel last chosen to open a model, or null; it is the value stored by
	 * setLastGeneralMetaModel.
	 */
	public String getLastGeneralModelReaderMetaModel() {
		// It reads the same key that setLastGeneralMetaModel writes, so the two stay paired.
		return getString(LAST_GENERAL_META_MODEL, null);
	}

	public void setLastGeneralMetaModel(String metamodelName) {
		setString(LAST_GENERAL_META_MODEL, metamodelName);
	}

	/*
	 * Private methods
	 */

	private String getWorkingDirectory() {
		return System.getProperty("user.dir");
	}

	private String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * A null value removes the setting, so its default applies again.
	 */
	private void setString(String key, String value) {
		// Properties.setProperty throws NullPointerException on a null value, so null is turned
		// into a removal here.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	private boolean getBoolean(String key, boolean defaultValue) {
		// Only a missing key yields the default. A value that is present is trimmed and compared
		// to true ignoring case: " TRUE " reads as true, but "yes" or "1" reads as false, not as
		// the default.
		String value = properties.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		return Boolean.valueOf(value.trim()).booleanValue();
	}

	private void setBoolean(String key, boolean value) {
		// String.valueOf gives exactly true or false, which getBoolean reads back to the same
		// value.
		properties.setProperty(key, String.valueOf(value));
	}

}
