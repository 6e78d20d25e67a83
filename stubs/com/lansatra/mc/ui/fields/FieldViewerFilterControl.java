// Stand-in for the UI helper library's filter box (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A filter text and, when several fields can be filtered, a combo choosing the field. The viewer
 * keeps the rows whose formatted value in that field contains the text, with '*' and '?' as
 * wildcards and ignoring case.
 */
public class FieldViewerFilterControl extends Composite {
	private final Text m_text;
	private final Combo m_combo;
	private final FieldFilter m_filter = new FieldFilter();
	private StructuredViewer m_viewer;
	private Field[] m_fields = new Field[0];
	private boolean m_installed;

	public FieldViewerFilterControl(Composite parent, FormToolkit toolkit, boolean multiField) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(multiField ? 2 : 1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		m_text = toolkit.createText(this, "", SWT.SEARCH | SWT.ICON_CANCEL); //$NON-NLS-1$
		m_text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		m_combo = new Combo(this, SWT.READ_ONLY);
		toolkit.adapt(m_combo);
		GridData comboData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		comboData.exclude = !multiField;
		m_combo.setLayoutData(comboData);
		m_combo.setVisible(multiField);
		toolkit.paintBordersFor(this);
		m_text.addModifyListener(e -> updateFilter());
		m_combo.addModifyListener(e -> {
			int index = m_combo.getSelectionIndex();
			if (index >= 0) {
				m_filter.setField(m_fields[index]);
				updateFilter();
			}
		});
	}

	public Text getTextControl() {
		return m_text;
	}

	public Combo getComboControl() {
		return m_combo;
	}

	public void initialize(StructuredViewer viewer, Field[] fields) {
		m_viewer = viewer;
		m_fields = fields;
		m_combo.removeAll();
		for (Field field : fields) {
			m_combo.add(field.getName() == null ? "" : field.getName()); //$NON-NLS-1$
		}
	}

	public void setFilteredField(Field field) {
		int index = Arrays.asList(m_fields).indexOf(field);
		if (index >= 0) {
			m_combo.select(index);
		}
		m_filter.setField(field);
		updateFilter();
	}

	private void updateFilter() {
		String text = m_text.getText().trim();
		m_filter.setPattern(text.isEmpty() ? null : FilterMatcher.autoAddKleene(text, FilterMatcher.Where.BEFORE_AND_AFTER));
		// The filter is installed with the first text; until then the viewer is not touched.
		if (m_installed) {
			m_viewer.refresh();
		} else if (text.length() > 0) {
			m_viewer.addFilter(m_filter);
			m_installed = true;
		}
	}
}
