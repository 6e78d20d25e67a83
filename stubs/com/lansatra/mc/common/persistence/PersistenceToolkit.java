// Stand-in for the persistence library: fetcher registry, deep copies and XML of Setting trees.
package com.lansatra.mc.common.persistence;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML form: {@code <setting name="..">} holds {@code <value key class>text</value>},
 * {@code <object key class><setting ..>..</setting></object>} and {@code <list key>} of
 * unkeyed values and objects.
 */
public final class PersistenceToolkit {
	private static final Logger LOGGER = Logger.getLogger(PersistenceToolkit.class.getName());
	private static final Map<Class<?>, ISettingFetcher<?>> FETCHERS = new ConcurrentHashMap<Class<?>, ISettingFetcher<?>>();

	private PersistenceToolkit() {
	}

	public static <T> void registerFetcher(Class<T> type, ISettingFetcher<T> fetcher) {
		FETCHERS.put(type, fetcher);
	}

	/** The Setting of a persistable object (or the object itself if it is a Setting), else null. */
	@SuppressWarnings("unchecked")
	public static Setting getSetting(Object object) {
		if (object instanceof Setting) {
			return (Setting) object;
		}
		ISettingFetcher<Object> fetcher = object == null ? null : (ISettingFetcher<Object>) fetcher(object.getClass());
		return fetcher == null ? null : fetcher.getSetting(object);
	}

	static boolean isPersistable(Class<?> type) {
		return fetcher(type) != null;
	}

	/** Looks the fetcher up by the exact class first, then by its superclasses. */
	private static ISettingFetcher<?> fetcher(Class<?> type) {
		initialize(type);
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			ISettingFetcher<?> fetcher = FETCHERS.get(c);
			if (fetcher != null) {
				return fetcher;
			}
		}
		return null;
	}

	/** Fetchers are registered in static initialisers, so a class is initialised before it is asked for. */
	private static void initialize(Class<?> type) {
		if (type.isPrimitive() || type.isArray() || type.getName().startsWith("java.")) { //$NON-NLS-1$
			return;
		}
		try {
			Class.forName(type.getName(), true, type.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			// not initialisable, so not persistable
		}
	}

	static Object newInstance(Class<?> type) {
		try {
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			LOGGER.log(Level.WARNING, "Cannot create " + type.getName(), e); //$NON-NLS-1$
			return null;
		}
	}

	/** A deep copy of a persistable object: a new instance of the same class with a copied Setting tree. */
	public static Object createCopy(Object object) {
		Setting source = getSetting(object);
		if (source == null) {
			return object;
		}
		Object copy = newInstance(object.getClass());
		Setting target = getSetting(copy);
		target.clear();
		for (Map.Entry<String, Object> e : source.getChildren().entrySet()) {
			target.setChildObject(e.getKey(), copyValue(e.getValue()));
		}
		return copy;
	}

	private static Object copyValue(Object value) {
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : new ArrayList<Object>((List<?>) value)) {
				list.add(copyValue(o));
			}
			return list;
		}
		return createCopy(value);
	}

	// ---- simple values as text

	static String toText(Object value) {
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		try {
			Method m = value.getClass().getMethod("getAWTColor"); //$NON-NLS-1$
			java.awt.Color c = (java.awt.Color) m.invoke(value);
			return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (ReflectiveOperationException | ClassCastException e) {
			return String.valueOf(value);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static Object fromText(Class<?> type, String text) {
		try {
			if (type == String.class) {
				return text;
			} else if (type.isEnum()) {
				return Enum.valueOf((Class<Enum>) type, text);
			}
			try {
				return type.getMethod("valueOf", String.class).invoke(null, text); //$NON-NLS-1$
			} catch (NoSuchMethodException e) {
				// not a boxed primitive
			}
			String[] p = text.split(","); //$NON-NLS-1$
			if (p.length == 4) {
				java.awt.Color c = new java.awt.Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
						Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim()));
				try {
					return type.getConstructor(java.awt.Color.class).newInstance(c);
				} catch (NoSuchMethodException e) {
					return type.getConstructor(int.class, int.class, int.class).newInstance(c.getRed(), c.getGreen(),
							c.getBlue());
				}
			}
			return type.getConstructor(String.class).newInstance(text);
		} catch (ReflectiveOperationException | RuntimeException e) {
			LOGGER.log(Level.WARNING, "Cannot read a " + type.getName() + " from '" + text + "'", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	// ---- XML

	/** Writes the Setting tree of a persistable object (or a Setting) as XML. */
	public static void write(Object source, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(toElement(doc, getSetting(source)));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	/**
	 * Reads XML written by {@link #write} into the Setting of the target object (or a Setting), in
	 * place: each child in the file replaces the child under the same key; other children stay.
	 */
	public static void read(InputStream in, Object target) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		readInto(doc.getDocumentElement(), getSetting(target));
	}

	private static Element toElement(Document doc, Setting setting) {
		Element e = doc.createElement("setting"); //$NON-NLS-1$
		e.setAttribute("name", setting.getName()); //$NON-NLS-1$
		for (Map.Entry<String, Object> child : setting.getChildren().entrySet()) {
			Element c = valueElement(doc, child.getValue());
			if (c != null) {
				c.setAttribute("key", child.getKey()); //$NON-NLS-1$
				e.appendChild(c);
			}
		}
		return e;
	}

	private static Element valueElement(Document doc, Object value) {
		Element e;
		if (value instanceof List) {
			e = doc.createElement("list"); //$NON-NLS-1$
			for (Object o : new ArrayList<Object>((List<?>) value)) {
				Element c = valueElement(doc, o);
				if (c != null) {
					e.appendChild(c);
				}
			}
			return e;
		}
		Setting setting = getSetting(value);
		if (setting != null) {
			e = doc.createElement("object"); //$NON-NLS-1$
			e.appendChild(toElement(doc, setting));
		} else if (value != null) {
			e = doc.createElement("value"); //$NON-NLS-1$
			e.setTextContent(toText(value));
		} else {
			return null;
		}
		e.setAttribute("class", value.getClass().getName()); //$NON-NLS-1$
		return e;
	}

	private static void readInto(Element element, Setting setting) throws Exception {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				setting.setChildObject(c.getAttribute("key"), readValue(c)); //$NON-NLS-1$
			}
		}
	}

	private static Object readValue(Element e) throws Exception {
		if (e.getTagName().equals("list")) { //$NON-NLS-1$
			List<Object> list = new ArrayList<Object>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					list.add(readValue((Element) n));
				}
			}
			return list;
		}
		Class<?> type = Class.forName(e.getAttribute("class"), true, PersistenceToolkit.class.getClassLoader()); //$NON-NLS-1$
		if (e.getTagName().equals("object")) { //$NON-NLS-1$
			Object object = newInstance(type);
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					readInto((Element) n, getSetting(object));
				}
			}
			return object;
		}
		return fromText(type, e.getTextContent());
	}
}
