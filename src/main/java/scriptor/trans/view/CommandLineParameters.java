/*
 * Parses the transformation command line into a project file, scenario name, optional
 * scenario-parameters file, multi-model settings, bundle name and indexed lists of model readers
 * and writers. A silent properties file, if named, is first merged into the command line.
 * initialize then reads every key, groups read#N and write#N format/file pairs by N in sorted
 * maps, validates them, and only then fills the public lists. Errors surface as
 * CommandLineParameterException, whose message carries the usage text from
 * getExpectedParametersDescription. The metrics save path is stored in the Scriptor properties as
 * a side effect.
 */
package scriptor.trans.view;

import com.mia.metamodel.MiaResourceFactory;
import com.mia.studio.common.core.internal.utils.CommandLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import scriptor.trans.Scriptor;
import scriptor.trans.rules.EvaluationContext;
import scriptor.trans.rules.Scenario;

public class CommandLineParameters {
	public static final String KEY_SILENT_FILE = "silentFile" ;
	public static final String KEY_PROJECT = "project" ;
	public static final String KEY_SCENARIO_NAME = "scenarioName" ;
	public static final String KEY_SCENARIO_PARAMETERS_FILE = "scenarioParametersFile" ;
	/**
	 * Indexed keys have the form prefix + N + suffix, e.g. read#2.file; the format and file
	 * suffixes are the same for readers and writers, so only the prefix tells them apart.
	 */
	public static final String KEY_READ_MODEL = "read#" ;
	public static final String KEY_READ_MODEL_FORMAT = ".format" ;
	public static final String KEY_READ_MODEL_FILE = ".file" ;
	public static final String KEY_WRITE_MODEL = "write#" ;
	public static final String KEY_WRITE_MODEL_FORMAT = ".format" ;
	public static final String KEY_WRITE_MODEL_FILE = ".file" ;
	public static final String KEY_METRICS_SAVE_FILE = "metricsSaveFile" ; 
	public static final String KEY_BUNDLE_SYMBOLIC_NAME = "bundleSymbolicName" ;
	/**
	 * Multi-model kind and directory must be given together; initialize rejects either one alone.
	 */
	public static final String KEY_READ_MULTIMODEL_KIND = "readMultimodelName";
	public static final String KEY_READ_MULTIMODEL_DIRECTORY = "readMultimodelDirectory";
	
	private Scriptor scriptor ;
	private File projectFile ;
	private String scenarioName ;
	private File scenarioParametersFile ;
	/**
	 * Filled by initialize in ascending index order with ModelReaderParameter entries; created
	 * lazily by getModelReaders.
	 */
	private List modelReaders ;
	private List modelWriters ;
	private String multiModelKind;
	private File multiModelDirectory;
	private String bundleSymbolicName ;
	
	/**
	 * Holds one indexed reader or writer entry; ordering is by index only, so two entries with the
	 * same index compare equal whatever their files.
	 */
	static class ModelIOParameter implements Comparable {
		int index ;
		ModelIOParameter(int index) {
			this.index = index ;
		}
		private File file ;
		public void setFile(File file) {
			this.file = file ;
		}
		public File getFile() {
			return file ;
		}
		public int getIndex() {
			return index ;
		}
		public int compareTo(Object other) {
			return (new Integer(this.getIndex())).compareTo(new Integer(((ModelIOParameter)other).getIndex())) ;
		}

	}

	/**
	 * Pairs the reader factory named by read#N.format with the file from read#N.file; both are set
	 * on every entry that reaches the public list.
	 */
	public static class ModelReaderParameter extends ModelIOParameter {
		private MiaResourceFactory reader ;
		public ModelReaderParameter(int index) {
			super(index) ;
		}
		public MiaResourceFactory getReader() {
			return reader ;
		}
		void setReader(MiaResourceFactory reader) {
			this.reader = reader ;
		}
		/**
		 * Prints the factory's toString and the file, either of which can be null while parsing is
		 * still under way.
		 */
		public String toString() {
			return (
				getReader() + 
				" - " +
				getFile()
			) ;
		}

	}

	/**
	 * Writer counterpart of ModelReaderParameter, filled from write#N.format and write#N.file.
	 */
	public static class ModelWriterParameter extends ModelIOParameter {
		private MiaResourceFactory writer ;
		public ModelWriterParameter(int index) {
			super(index) ;
		}
		public MiaResourceFactory getWriter() {
			return writer ;
		}
		void setWriter(MiaResourceFactory writer) {
			this.writer = writer ;
		}
		public String toString() {
			return (
				getWriter() + 
				" - " +
				getFile()
			) ;
		}
	}
	
	protected Scriptor getScriptor() {
		return scriptor ;
	}

	/**
	 * Reads the environment's own command line and passes enableExecute through, which decides
	 * whether project and scenario name are required.
	 */
	public CommandLineParameters(Scriptor scriptor, boolean enableExecute) throws CommandLineParameterException {
		this.scriptor = scriptor ;

		// Interception du fichier silencieux
		CommandLine commandLine = scriptor.getEnvironmentManager().getCommandLine() ;
		// Values in the silent file are copied into the command line before initialize runs, so
		// they are read exactly like options typed on the command line.
		File silentFile = commandLine.getFileProperty(KEY_SILENT_FILE) ;
		if(silentFile != null) {
			Properties properties = getParametersFromFile(silentFile) ;
			Enumeration propertyNames = properties.propertyNames() ;
			while(propertyNames.hasMoreElements()) {
				String key = (String) propertyNames.nextElement() ;
				String value = properties.getProperty(key) ;

				commandLine.setProperty(key, value) ;
			}
		}

		this.initialize(commandLine, enableExecute) ;
	}

	/**
	 * Builds from a given command line instead of the environment's; execute mode is off, so
	 * project and scenario name may be absent.
	 */
	public CommandLineParameters(Scriptor scriptor, CommandLine commandLine) throws CommandLineParameterException {
		this.scriptor = scriptor ;

		// Interception du fichier silencieux
		if(commandLine.getProperty(KEY_SILENT_FILE) != null) {
			// Here the silent file path is read as a plain string and turned into a File, unlike
			// the other constructor's getFileProperty.
			Properties properties = getParametersFromFile(new File(commandLine.getProperty(KEY_SILENT_FILE))) ;
			Enumeration propertyNames = properties.propertyNames() ;
			while(propertyNames.hasMoreElements()) {
				String key = (String) propertyNames.nextElement() ;
				String value = properties.getProperty(key) ;
				commandLine.setProperty(key, value) ;
			}
		}

		this.initialize(commandLine, false) ; 
	}

	public EvaluationContext createEvaluationContext(Scenario scenario, boolean canBuildNewElements) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Builds the usage text shown after every parameter error; the two arguments are the
	 * "|"-joined reader and writer factory names inserted into the format descriptions, and N in
	 * the keys stands for the numeric index.
	 */
	protected static String getExpectedParametersDescription(String readFactoriesName, String writeFactoriesName) {
		StringBuffer stringBuffer = new StringBuffer() ;
		
		stringBuffer.append("Expected parameters :\n") ;
		stringBuffer.append("-" + KEY_PROJECT + " ") ;
		stringBuffer.append("< file> ") ;
		stringBuffer.append("-" + KEY_SCENARIO_NAME + " ") ;
		stringBuffer.append("<scenarioName> ") ;
		stringBuffer.append("-" + KEY_SCENARIO_PARAMETERS_FILE + " ") ;
		stringBuffer.append("< file> ") ;
		stringBuffer.append("Or :\n") ;
		stringBuffer.append("-" + KEY_PROJECT + " ") ;
		stringBuffer.append("< file> ") ;
		stringBuffer.append("-" + KEY_SCENARIO_NAME + " ") ;
		stringBuffer.append("<name> ") ;
		stringBuffer.append("(-" + KEY_READ_MODEL + "N" + KEY_READ_MODEL_FORMAT + " ") ;
		stringBuffer.append("<format> ") ;
		stringBuffer.append("-" + KEY_READ_MODEL + "N" + KEY_READ_MODEL_FILE + " ") ;
		stringBuffer.append("< file>)* ") ;
		stringBuffer.append("(-" + KEY_WRITE_MODEL + "N" + KEY_WRITE_MODEL_FORMAT + " ") ;
		stringBuffer.append("<format> ") ;
		stringBuffer.append("-" + KEY_WRITE_MODEL + "N" + KEY_WRITE_MODEL_FILE + " ") ;
		stringBuffer.append("< file>)* ") ;
		stringBuffer.append("Or :\n") ;
		stringBuffer.append("-" + KEY_SILENT_FILE + " ") ;
		stringBuffer.append("< file>\n") ;
		stringBuffer.append("\n") ;
		stringBuffer.append("Parameter details :\n") ;
		stringBuffer.append("-" + KEY_PROJECT + " ") ;
		stringBuffer.append("< file> : project filename to load (\"c:\\Project.prj\")\n") ;
		stringBuffer.append("-" + KEY_SCENARIO_NAME + " ") ;
		stringBuffer.append("<name> : name of scenario to transform (\"Analysis_to_Design\")\n") ;
		stringBuffer.append("-" + KEY_SCENARIO_PARAMETERS_FILE + " ") ;
		stringBuffer.append("< file> : a file containing model readers and writers parameters\n") ;
		stringBuffer.append("-" + KEY_READ_MODEL + "N" + KEY_READ_MODEL_FORMAT + " ") ;
		stringBuffer.append("<format> : reader format to be used for the scenario model loading at the index N (" + readFactoriesName + ")\n") ;
		stringBuffer.append("-" + KEY_READ_MODEL + "N" + KEY_READ_MODEL_FILE + " ") ;
		stringBuffer.append("< file> : file to be loaded by the scenario model loading at the index N\n") ;
		stringBuffer.append("-" + KEY_WRITE_MODEL + "N" + KEY_WRITE_MODEL_FORMAT + " ") ;
		stringBuffer.append("<format> : reader format to be used for the scenario model writing at the index N (" + writeFactoriesName + ")\n") ;
		stringBuffer.append("-" + KEY_WRITE_MODEL + "N" + KEY_WRITE_MODEL_FILE + " ") ;
		stringBuffer.append("< file> : file to be written by the scenario model writing at the index N\n") ;
		stringBuffer.append("-" + KEY_SILENT_FILE + " ") ;
		stringBuffer.append("< file> : a Java property file which contains all the above parameters\n") ;
		stringBuffer.append("\n") ;
		
		return stringBuffer.toString() ;
	}

	/**
	 * Extracts the text between prefix and suffix and parses it: for read#12.file, prefix length 5
	 * and suffix length 5 leave "12", giving 12. A non-numeric middle such as read#x.file becomes
	 * a CommandLineParameterException naming both the index text and the key.
	 */
	private int getIndex(String parameter, String prefix, String suffix) throws CommandLineParameterException {
		String indexString = parameter.substring(prefix.length(), parameter.length() - suffix.length()) ;
		try {
			return Integer.parseInt(indexString) ;
		} catch (NumberFormatException exception) {
			throw new CommandLineParameterException(getScriptor(), "Malformed index \"" + indexString + "\" in \"" + parameter + "\"") ;
		} 
	}

	/**
	 * @return A list of ModelReaderParameter
	 */
	public List getModelReaders() {
		// Created on first call, so callers always get a list, empty when no read#N entries were
		// collected.
		if(modelReaders == null) {
			modelReaders = new ArrayList() ;
		}
		return modelReaders ;
	}
	/**
	 * @return A list of ModelWriterParameter
	 */
	public List getModelWriters() {
		if(modelWriters == null) {
			modelWriters = new ArrayList() ;
		}
		return modelWriters ;
	}

	/**
	 * Loads a Java properties file, closing the stream even if loading fails; any IOException,
	 * including a missing file, is rethrown as a CommandLineParameterException carrying the
	 * exception text.
	 */
	protected Properties getParametersFromFile(File silentFile)  throws CommandLineParameterException {
		try {
			Properties result = new Properties() ;
			InputStream inputStream = new FileInputStream(silentFile) ;
			try {
				result.load(inputStream) ;
			} finally {
				inputStream.close() ;
			}
			return result ;
		} catch (IOException exception) {
			throw new CommandLineParameterException(getScriptor(), exception.toString()) ;
		}
	}
	
	public File getProjectFile() {
		return projectFile ;
	}

	/**
	 * Returns the entry for this index, creating and storing it on first use, so the .format and
	 * .file keys of one index fill the same object in either order.
	 */
	private ModelReaderParameter getReader(Map readers, int index) {
		Integer key = new Integer(index) ;
		ModelReaderParameter modelReader = (ModelReaderParameter) readers.get(key) ;
		if(modelReader == null) {
			modelReader = new ModelReaderParameter(index) ;
			readers.put(key, modelReader) ;
		}
		return modelReader ;
	}
	public String getScenarioName() {
		return scenarioName ;
	}
	public File getScenarioParametersFile() {
		return scenarioParametersFile ;
	}
	private ModelWriterParameter getWriter(Map writers, int index) {
		Integer key = new Integer(index) ;
		ModelWriterParameter modelWriter = (ModelWriterParameter) writers.get(key) ;
		if(modelWriter == null) {
			modelWriter = new ModelWriterParameter(index) ;
			writers.put(key, modelWriter) ;
		}
		return modelWriter ;
	}

	private void initialize(CommandLine commandLine, boolean enableExecute) throws CommandLineParameterException {
		// An empty string, not null, marks that no metrics file is to be saved; it is set when the
		// option is absent or its file cannot be created.
		String metricsSavefile = commandLine.getProperty(KEY_METRICS_SAVE_FILE);
		if (metricsSavefile != null) {
			getScriptor().getProperties().setMetricsSaveFile(metricsSavefile);
			//si tel parametre : test si on peut creer le fichier
			try {
				File file = new File(metricsSavefile);
				// Probes the path by creating the file; an existing file makes createNewFile
				// return false without an exception, so it is accepted.
				file.createNewFile();
			} catch (IOException e) {
				getScriptor().getProperties().setMetricsSaveFile("");
				throw new CommandLineParameterException(getScriptor(), "-"+KEY_METRICS_SAVE_FILE+" <path> : Can't save metrics file at the path provided");
			}
		} else {
			getScriptor().getProperties().setMetricsSaveFile("");
		}
		String projectFilename = commandLine.getProperty(KEY_PROJECT) ;
		// Project and scenario name are mandatory only when enableExecute is true; otherwise they
		// may stay null.
		if(projectFilename == null) {
			if(enableExecute) {
				throw new CommandLineParameterException(getScriptor(), "Missing \"" + KEY_PROJECT + "\" parameter") ;
			}
		} else {
			// projectFile stays null when the key is absent, and toString then omits it.
			projectFile = new File(projectFilename) ;
		}
		scenarioName = commandLine.getProperty(KEY_SCENARIO_NAME) ;
		if(scenarioName == null) {
			if(enableExecute) {
				throw new CommandLineParameterException(getScriptor(), "Missing \"" + KEY_SCENARIO_NAME + "\" parameter") ;	
			}
		}
		String scenarioParametersFileName = commandLine.getProperty(KEY_SCENARIO_PARAMETERS_FILE) ;
		if(scenarioParametersFileName != null) {
			scenarioParametersFile = new File(scenarioParametersFileName) ;
		}
		// The assignment inside the condition sets multiModelKind in every branch. Kind without
		// directory, or directory without kind, throws; both present sets multiModelDirectory;
		// neither leaves both null.
		if (null != (multiModelKind = commandLine.getProperty(KEY_READ_MULTIMODEL_KIND)) &&
			null == commandLine.getProperty(KEY_READ_MULTIMODEL_DIRECTORY)) {
			throw new CommandLineParameterException(getScriptor(), "Missing \"" + KEY_READ_MULTIMODEL_DIRECTORY + "\" parameter");
		} else if (null != commandLine.getProperty(KEY_READ_MULTIMODEL_DIRECTORY) &&
						null == multiModelKind) {
			throw new CommandLineParameterException(getScriptor(), "Missing \"" + KEY_READ_MULTIMODEL_KIND + "\" parameter");
		} else if (null != commandLine.getProperty(KEY_READ_MULTIMODEL_DIRECTORY)) {
			multiModelDirectory = new File(commandLine.getProperty(KEY_READ_MULTIMODEL_DIRECTORY));
		}
		// TreeMap keys are Integer indices, so iteration later runs in numeric order: indices 3, 1
		// and 10 reach the lists as 1, 3, 10.
		SortedMap readers = new TreeMap() ;
		SortedMap writers = new TreeMap() ;
		for(Iterator i = commandLine.getPropertyNames(); i.hasNext(); ) {
			String key = (String) i.next() ;
			String value = commandLine.getProperty(key) ;
			// Keys that start with a prefix but end in neither suffix, such as read#1.path, are
			// ignored and create no entry.
			if(key.startsWith(KEY_READ_MODEL)) {
				if(key.endsWith(KEY_READ_MODEL_FORMAT)) {
					// The format value must name a reader known to the environment manager; an
					// unknown name stops parsing at once.
					MiaResourceFactory reader = getScriptor().getEnvironmentManager().getReaderFactoryByName(value) ;
					if(reader == null) {
						throw new CommandLineParameterException(getScriptor(), "Unknown Model reader \"" + value + "\"") ;
					}
					getReader(readers, getIndex(key, KEY_READ_MODEL, KEY_READ_MODEL_FORMAT)).setReader(reader) ;
				} else if(key.endsWith(KEY_READ_MODEL_FILE)) {
					getReader(readers, getIndex(key, KEY_READ_MODEL, KEY_READ_MODEL_FILE)).setFile(new File(value)) ;
				}
			} else if(key.startsWith(KEY_WRITE_MODEL)) {
				if(key.endsWith(KEY_WRITE_MODEL_FORMAT)) {
					MiaResourceFactory writer = getScriptor().getEnvironmentManager().getWriterFactoryByName(value) ;
					if(writer == null) {
						throw new CommandLineParameterException(getScriptor(), "Unknown Model writer \"" + value + "\"") ;
					}
					getWriter(writers, getIndex(key, KEY_WRITE_MODEL, KEY_WRITE_MODEL_FORMAT)).setWriter(writer) ;
				} else if(key.endsWith(KEY_WRITE_MODEL_FILE)) {
					getWriter(writers, getIndex(key, KEY_WRITE_MODEL, KEY_WRITE_MODEL_FILE)).setFile(new File(value)) ;
				}
			}
		}
		// The model lists are only filled below, so the parsed maps are checked here
		if(getScenarioParametersFile() != null) {
			// Only indices that produced an entry count, so ignored read#/write# keys do not
			// trigger this conflict.
			if(!readers.isEmpty() || !writers.isEmpty()) {
				throw new CommandLineParameterException(getScriptor(), "Can't combine " + KEY_SCENARIO_PARAMETERS_FILE + " with " + KEY_READ_MODEL + " and " + KEY_WRITE_MODEL + " parameters") ;
			}
		}
		for(Iterator i = readers.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next() ;
			Integer index = (Integer) entry.getKey() ;
			ModelReaderParameter readerParameter = (ModelReaderParameter) entry.getValue() ;
			// Every collected index must have both a file and a format; an entry exists only
			// because one of them was set, so exactly the missing one is reported.
			if(readerParameter.getFile() == null) {
				throw new CommandLineParameterException(getScriptor(), "Missing " + KEY_READ_MODEL + index.intValue() + KEY_READ_MODEL_FILE + " parameter") ;
			}
			if(readerParameter.getReader() == null) {
				throw new CommandLineParameterException(getScriptor(), "Missing " + KEY_READ_MODEL + index.intValue() + KEY_READ_MODEL_FORMAT + " parameter") ;
			}
			getModelReaders().add(readerParameter) ;
		}
		for(Iterator i = writers.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next() ;
			Integer index = (Integer) entry.getKey() ;
			ModelWriterParameter writerParameter = (ModelWriterParameter) entry.getValue() ;
			if(writerParameter.getFile() == null) {
				throw new CommandLineParameterException(getScriptor(), "Missing " + KEY_WRITE_MODEL + index.intValue() + KEY_WRITE_MODEL_FILE + " parameter") ;
			}
			if(writerParameter.getWriter() == null) {
				throw new CommandLineParameterException(getScriptor(), "Missing " + KEY_WRITE_MODEL + index.intValue() + KEY_WRITE_MODEL_FORMAT + " parameter") ;
			}
			getModelWriters().add(writerParameter) ;
		}

		// Read last and never checked; null when the option is absent.
		bundleSymbolicName = commandLine.getProperty(KEY_BUNDLE_SYMBOLIC_NAME) ;
	}

	/**
	 * Rebuilds a command line from the parsed values, quoting each value. Readers and writers are
	 * renumbered from 0 in list order, so read#1 and read#3 print as read#0 and read#1.
	 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer() ;
		if(getProjectFile() != null) {
			stringBuffer.append("-" + KEY_PROJECT + " \"" + getProjectFile() + "\" ") ;
		}
		if(getScenarioName() != null) {
			stringBuffer.append("-" + KEY_SCENARIO_NAME + " \"" + getScenarioName() + "\" ") ;
		}
		if(getScenarioParametersFile() != null) {
			stringBuffer.append("-" + KEY_SCENARIO_PARAMETERS_FILE + " \"" + getScenarioParametersFile() + "\" ") ;
		}
		int i = 0 ;
		for(Iterator iterator = getModelReaders().iterator(); iterator.hasNext(); ) {
			ModelReaderParameter modelReader = (ModelReaderParameter) iterator.next() ;
			stringBuffer.append("-" + KEY_READ_MODEL + i + KEY_READ_MODEL_FORMAT + " \"" + modelReader.getReader() + "\" ") ;
			stringBuffer.append("-" + KEY_READ_MODEL + i + KEY_READ_MODEL_FILE + " \"" + modelReader.getFile() + "\" ") ;
			i++ ;
		}
		i = 0 ;
		for(Iterator iterator = getModelWriters().iterator(); iterator.hasNext(); ) {
			ModelWriterParameter modelWriter = (ModelWriterParameter) iterator.next() ;
			stringBuffer.append("-" + KEY_WRITE_MODEL + i + KEY_WRITE_MODEL_FORMAT + " \"" + modelWriter.getWriter() + "\" ") ;
			stringBuffer.append("-" + KEY_WRITE_MODEL + i + KEY_WRITE_MODEL_FILE + " \"" + modelWriter.getFile() + "\" ") ;
			i++ ;
		}
		return stringBuffer.toString() ;
	}

	public String getBundleSymbolicName() {
		return bundleSymbolicName ;
	}
}
