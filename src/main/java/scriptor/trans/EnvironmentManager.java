package scriptor.trans;

import com.mia.core.console.Console;
import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.FileExtension;
import com.mia.metamodel.MetaModelRepository;
import com.mia.metamodel.MetamodelDefinition;
import com.mia.metamodel.MiaResourceFactory;
import com.mia.studio.common.core.internal.utils.CommandLine;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.emf.common.util.URI;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The environment: the metamodels of the scriptor directory's <code>metamodels</code> folder, one
 * per <code>.ecore</code> file, each with the XMI factory that reads and writes its models.
 */
public class EnvironmentManager {

	/*
	 * Private constants
	 */
	private static final String METAMODELS_FOLDER = "metamodels";
	private static final String ECORE_EXTENSION = ".ecore";
	private static final String XMI_ID = "xmi";

	/*
	 * Private attributes
	 */
	private CommandLine commandLine;
	private MetaModelRepository metaModelRepository;

	/**
	 * Only the package names are read from the .ecore files here; each package is loaded when it is
	 * first used. A file whose package name is already taken is skipped.
	 */
	public EnvironmentManager(CommandLine commandLine, File scriptorDirectory) {
		this.commandLine = commandLine;
		this.metaModelRepository = new MetaModelRepository();

		File[] files = new File(scriptorDirectory, METAMODELS_FOLDER).listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(ECORE_EXTENSION);
			}
		});
		if (files == null)
			return;
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = readPackageName(files[i]);
			if (name == null) {
				System.err.println("No metamodel found in " + files[i]);
			} else if (getMetamodel(name) != null) {
				System.err.println("The metamodel " + name + " of " + files[i] + " is already defined");
			} else {
				addMetamodel(name, files[i]);
			}
		}
	}

	private void addMetamodel(String name, File ecoreFile) {
		MetamodelDefinition metamodel = new MetamodelDefinition(metaModelRepository, name, URI.createFileURI(ecoreFile.getAbsolutePath()));
		List extensions = new ArrayList();
		extensions.add(new FileExtension(XMI_ID, name + " XMI files (*." + XMI_ID + ")", true));
		metamodel.addFactory(new MiaResourceFactory(metamodel, XMI_ID, name + " XMI", FactoryKind.FILE, extensions, true, null));
		metaModelRepository.addMetaModel(metamodel);
	}

	/**
	 * @return the name of the first package declared in the file, or null if there is none or the
	 *         file is not XML
	 */
	private static String readPackageName(File ecoreFile) {
		final String[] name = new String[1];
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			SAXParser parser = parserFactory.newSAXParser();
			parser.parse(ecoreFile, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					// The root is the package, or an XMI element holding packages
					if ("EPackage".equals(localName) || "EPackage".equals(attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "type"))
							|| "ecore:EPackage".equals(attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "type"))) {
						name[0] = attributes.getValue("name");
						throw new SAXException("found");
					}
				}
			});
		} catch (SAXException e) {
			// Stops reading at the first package
		} catch (Exception e) {
			System.err.println("Unable to read " + ecoreFile + ": " + e);
		}
		return name[0];
	}

	/*
	 * Public methods
	 */
	public CommandLine getCommandLine() {
		return commandLine;
	}

	public MetaModelRepository getMetaModelRepository() {
		return metaModelRepository;
	}

	/**
	 * @return the MetamodelDefinition items, ordered by file name
	 */
	public Collection getMetaModels() {
		return metaModelRepository.getMetaModels();
	}

	/**
	 * @return the metamodel of that name, or null
	 */
	public MetamodelDefinition getMetamodel(String name) {
		for (Iterator i = getMetaModels().iterator(); i.hasNext();) {
			MetamodelDefinition metamodel = (MetamodelDefinition) i.next();
			if (metamodel.getName().equals(name))
				return metamodel;
		}
		return null;
	}

	/**
	 * Every factory reads and writes, so the readers are the writers.
	 */
	public Collection getAllReaderFactories() {
		return getAllFactories();
	}

	public Collection getAllWriterFactories() {
		return getAllFactories();
	}

	private Collection getAllFactories() {
		List factories = new ArrayList();
		for (Iterator i = getMetaModels().iterator(); i.hasNext();) {
			factories.addAll(((MetamodelDefinition) i.next()).getFactories());
		}
		return Collections.unmodifiableList(factories);
	}

	/**
	 * @return the factory of that name, or null
	 */
	public MiaResourceFactory getReaderFactoryByName(String name) {
		return getFactoryByName(getAllReaderFactories(), name);
	}

	public MiaResourceFactory getWriterFactoryByName(String name) {
		return getFactoryByName(getAllWriterFactories(), name);
	}

	private static MiaResourceFactory getFactoryByName(Collection factories, String name) {
		for (Iterator i = factories.iterator(); i.hasNext();) {
			MiaResourceFactory factory = (MiaResourceFactory) i.next();
			if (factory.getName().equals(name))
				return factory;
		}
		return null;
	}

	/**
	 * @param format the name or the id of the factory
	 * @param metamodel the name of the metamodel
	 * @return the factory, or null
	 */
	public MiaResourceFactory getReaderFactory(String format, String metamodel) {
		MetamodelDefinition definition = getMetamodel(metamodel);
		if (definition == null)
			return null;
		for (Iterator i = definition.getFactories().iterator(); i.hasNext();) {
			MiaResourceFactory factory = (MiaResourceFactory) i.next();
			if (factory.getName().equals(format) || factory.getId().equals(format))
				return factory;
		}
		return null;
	}

	/**
	 * The console receives the "start", "end" and "error" requests of metamodel loading; it may be
	 * null.
	 */
	public void setConsole(Console console) {
		metaModelRepository.setConsole(console);
	}

	public Console getConsole() {
		return metaModelRepository.getConsole();
	}
}
