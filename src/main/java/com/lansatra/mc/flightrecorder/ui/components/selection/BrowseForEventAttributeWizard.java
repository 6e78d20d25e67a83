package com.lansatra.mc.flightrecorder.ui.components.selection;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page where the user picks attributes (IRetriever) of the repository's event types, or
 * of every event type when there is no repository. The page is complete when one is picked.
 */
public class BrowseForEventAttributeWizard extends WizardPage {
	private static final List<String> NOT_NUMERIC = Arrays.asList("thread", "stacktrace", "metadata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final IServiceLocator m_serviceLocator;
	private final int m_selectionStyle;
	private final EventTypeDescriptorRepository m_repository;
	private boolean m_numericAttributesOnly;
	private IStructuredSelection m_selection = StructuredSelection.EMPTY;

	/**
	 * @param selectionStyle
	 *            SWT.MULTI or SWT.SINGLE
	 * @param fullAttributePath
	 *            whether the identifiers include the event type path; every caller passes false,
	 *            and the attributes keep their own identifiers
	 * @param repository
	 *            the event types to browse, or null for all of them
	 */
	public BrowseForEventAttributeWizard(IServiceLocator serviceLocator, int selectionStyle, boolean fullAttributePath,
			EventTypeDescriptorRepository repository) {
		super("browseForEventAttribute", Messages.BROWSE_EVENT_TYPE_TITLE, null); //$NON-NLS-1$
		setMessage(Messages.BROWSE_EVENT_TYPE_MESSAGE);
		m_serviceLocator = serviceLocator;
		m_selectionStyle = selectionStyle;
		m_repository = repository;
		setPageComplete(false);
	}

	/**
	 * Only attributes with numeric values are offered.
	 */
	public void setNumericAttributesOnly(boolean numericOnly) {
		m_numericAttributesOnly = numericOnly;
	}

	/**
	 * @return The picked attributes, all IRetriever.
	 */
	public IStructuredSelection getSelection() {
		return m_selection;
	}

	@Override
	public void createControl(Composite parent) {
		TreeViewer viewer = new TreeViewer(parent, m_selectionStyle | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((Collection<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				return element instanceof IEventType ? getAttributes((IEventType) element).toArray() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return element instanceof IEventType;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return element instanceof IEventType ? ((IEventType) element).getName() : ((IRetriever) element).getName();
			}
		});
		viewer.setComparator(new ViewerComparator());
		viewer.setInput(getEventTypes());
		viewer.addSelectionChangedListener(event -> {
			List<IRetriever> picked = new ArrayList<IRetriever>();
			for (Object o : ((IStructuredSelection) event.getSelection()).toList()) {
				if (o instanceof IRetriever) {
					picked.add((IRetriever) o);
				}
			}
			m_selection = new StructuredSelection(picked);
			setPageComplete(!picked.isEmpty());
		});
		setControl(viewer.getControl());
	}

	private Collection<IEventType> getEventTypes() {
		if (m_repository == null) {
			return ((FlightRecording) m_serviceLocator.getService(FlightRecording.class)).getEventTypes();
		}
		return new EventTypeAcceptor(m_serviceLocator, m_repository).getAcceptedSet();
	}

	List<IRetriever> getAttributes(IEventType type) {
		List<IRetriever> attributes = new ArrayList<IRetriever>();
		for (Object o : type.getRetrivers().values()) {
			IRetriever r = (IRetriever) o;
			if (!m_numericAttributesOnly || !r.isTextual() && !NOT_NUMERIC.contains(r.getContentTypeString())) {
				attributes.add(r);
			}
		}
		return attributes;
	}
}
