/*
 * Hosts a type component in a page book that switches between the component's own control and a
 * wrapped message label. The component comes from TypeComponentFactory in the constructor.
 * createControl must run before show, hide or setFocus do anything, because each of them first
 * checks that the book exists and is not disposed. show and hide change the visible page and pass
 * the call on to the component when it implements IShowable.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.behaviors.ICreatePart;
import com.lansatra.mc.components.ui.behaviors.IShowable;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;

public class ComponentPage extends Page {
	private final Object m_component;
	private Control m_control;
	private PageBook m_book;
	private Control m_unfilterableControl;

	public ComponentPage(IServiceLocator locator) {
		// The component is created before any control exists, so it is ready when createControl
		// asks it for its part.
		m_component = TypeComponentFactory.createTypeComponent(locator);
	}

	@Override
	public void createControl(Composite parent) {
		m_book = new PageBook(parent, SWT.NONE);
		m_control = createComponentControl(m_book);
		m_unfilterableControl = createUnFilterableControl(m_book);
		// The component page is shown first; the message page appears only after hide.
		m_book.showPage(m_control);
	}

	/**
	 * A component that cannot build a part gets an empty composite, so the book still has a page
	 * to show.
	 */
	private Control createComponentControl(Composite parent) {
		if (m_component instanceof ICreatePart) {
			ICreatePart createPart = (ICreatePart) m_component;
			return createPart.createPart(parent);
		} else {
			return new Composite(parent, SWT.NONE);
		}
	}

	Control createUnFilterableControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Label label = new Label(container, SWT.WRAP);
		label.setText(Messages.TYPE_COMPONENTN_EMPTY_VIEW_TEXT);
		label.setLayoutData(gd);
		return container;
	}

	public Control getControl() {
		return m_book;
	}

	public void setFocus() {
		if (hasValidBook()) {
			m_book.setFocus();
		}
	}

	/**
	 * The book is null before createControl and may be disposed after the parent closes; either
	 * way the callers do nothing.
	 */
	private boolean hasValidBook() {
		if (m_book != null && !m_book.isDisposed()) {
			return true;
		} else {
			return false;
		}
	}

	public void show() {
		if (hasValidBook()) {
			m_book.showPage(m_control);
			if (m_component instanceof IShowable) {
				((IShowable) m_component).show();
			}
		}
	}

	public void hide() {
		if (hasValidBook()) {
			m_book.showPage(m_unfilterableControl);
			if (m_component instanceof IShowable) {
				((IShowable) m_component).hide();
			}
		}
	}
}
