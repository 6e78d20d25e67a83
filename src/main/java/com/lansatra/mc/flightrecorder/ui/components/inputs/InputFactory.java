/*
 * Creates the settings inputs the components offer, each bound to a string key under which it
 * stores its value in the edited setting. The public key constants are shared with model classes
 * such as InformationDescriptor, so an input and its reader meet on the same child. Choice inputs
 * store an identifier or enum name and show a separate label.
 */
package com.lansatra.mc.flightrecorder.ui.components.inputs;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.AbstractInput;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.ColorInput;
import com.lansatra.mc.components.ui.settings.ExclusiveDetailInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IntegerInput;
import com.lansatra.mc.components.ui.settings.StringInput;
import com.lansatra.mc.components.ui.util.ImageDescriptor;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetFilterDescription;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The settings inputs of the components. Each edits the key its reader uses.
 */
public final class InputFactory {
	/**
	 * These keys name setting children that other classes read, for example InformationDescriptor,
	 * so a key change must be made on both sides.
	 */
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String COLOR = "color"; //$NON-NLS-1$
	public static final String ATTRIBUTE_IDENTIFIER = "attributeIdentifier"; //$NON-NLS-1$
	public static final String AGGREGATOR = "aggregator"; //$NON-NLS-1$
	public static final String UNIT = "unit"; //$NON-NLS-1$
	public static final String ROLE = "role"; //$NON-NLS-1$
	public static final String ALLOW_OPERATIVE_SET = "allowOperativeSet"; //$NON-NLS-1$
	public static final String OPERATIVE_SET = "operativeSet"; //$NON-NLS-1$
	public static final String EVENT_TYPES = "eventTypes"; //$NON-NLS-1$
	public static final String ICON = "icon"; //$NON-NLS-1$
	public static final String EMPHASIZED = "emphasized"; //$NON-NLS-1$
	public static final String DEPTH = "depth"; //$NON-NLS-1$
	/**
	 * Serves as both the values and the labels of the unit input, so the unit choice shows the
	 * content type constants themselves.
	 */
	private static final List<String> CONTENT_TYPES = Arrays.asList(UnitLookup.UNKNOWN, UnitLookup.COUNT,
			UnitLookup.INDEX, UnitLookup.MEMORY, UnitLookup.PERCENTAGE, UnitLookup.TIMESPAN, UnitLookup.TIMESTAMP);

	/**
	 * Only static factories; no instances.
	 */
	private InputFactory() {
	}

	public static IInput createName() {
		return new StringInput(NAME, Messages.COMMON_INPUTS_NAME_TEXT);
	}

	public static IInput createDescription() {
		return new StringInput(DESCRIPTION, Messages.COMMON_INPUTS_DESCRIPTION_TEXT);
	}

	public static IInput createColor() {
		return new ColorInput(COLOR, Messages.COMMON_INPUTS_COLOR_TEXT);
	}

	public static IInput createVisible() {
		// Some keys are literals here rather than constants, so their readers must use the same
		// spelling.
		return new BooleanInput("visible", Messages.COMMON_INPUTS_VISIBILE_TEXT); //$NON-NLS-1$
	}

	public static IInput createEmphasized() {
		return new BooleanInput(EMPHASIZED, Messages.COMMON_INPUTS_EMPHASIZED_TEXT);
	}

	public static IInput createColumnWeightFactor() {
		// The integer inputs take a lower and an upper bound; the weight starts at 1 and the
		// minimum width at 0.
		return new IntegerInput("weight", Messages.COMMON_INPUTS_COLUMN_WEIGHT_TEXT, 1, Integer.MAX_VALUE); //$NON-NLS-1$
	}

	public static IInput createMinimumWidth() {
		return new IntegerInput("minimumWidth", Messages.COMMON_INPUTS_COLUMN_MINIMUM_WIDTH_TEXT, 0, Integer.MAX_VALUE); //$NON-NLS-1$
	}

	public static IInput createNormalized() {
		return new BooleanInput("normalize", Messages.COMMON_INPUTS_NORMALIZED_TEXT); //$NON-NLS-1$
	}

	public static IInput createBackdrop() {
		return new BooleanInput("showBackdrop", Messages.COMMON_INPUTS_BACKDROP_TEXT); //$NON-NLS-1$
	}

	public static IInput createPreferredSortOrder() {
		// Stores Boolean.TRUE for ascending and Boolean.FALSE for descending; ChoiceInput.read
		// matches the stored child by equals.
		return new ChoiceInput("sortAscending", Messages.COMMON_INPUTS_SORT_ORDER_SELECTION_TEXT, //$NON-NLS-1$
				Arrays.asList(Boolean.TRUE, Boolean.FALSE), Arrays.asList(Messages.COMMON_INPUTS_SORT_ORDER_ASCENDING_TEXT,
						Messages.COMMON_INPUTS_SORT_ORDER_DESCENDING_TEXT));
	}

	/**
	 * At most one of the column descriptors is used for filtering.
	 */
	public static IInput createFilter(List<?> columns) {
		return new ExclusiveDetailInput("useForFiltering", Messages.COMMON_INPUTS_FILTERED_TEXT, columns); //$NON-NLS-1$
	}

	/**
	 * At most one of the column descriptors is the initial sort column.
	 */
	public static IInput createInitiallySorted(List<?> columns) {
		return new ExclusiveDetailInput("sorted", Messages.COMMON_INPUTS_SORTED_TEXT, columns); //$NON-NLS-1$
	}

	public static IInput createAggregator() {
		// The aggregator identifier is stored and its name shown; InformationModelBuilder turns
		// the stored identifier back into an aggregator.
		List<AggregatorDescriptor> descriptors = AggregatorFactory.getAggregatorDescriptors();
		return new ChoiceInput(AGGREGATOR, Messages.COMMON_INPUTS_AGGREGATOR_TEXT,
				descriptors.stream().map(AggregatorDescriptor::getIdentifier).collect(Collectors.toList()),
				descriptors.stream().map(AggregatorDescriptor::getName).collect(Collectors.toList()));
	}

	/**
	 * The display unit, by content type. No caller offers the derivative, so the flag is unused;
	 * Messages has no label for this input.
	 */
	public static IInput createUnit(boolean allowDerivative) {
		return new ChoiceInput(UNIT, null, CONTENT_TYPES, CONTENT_TYPES) {
			@Override
			Object read(Setting setting) {
				// Selects by the stored unit's display unit content type; one outside
				// CONTENT_TYPES leaves the combo unselected.
				return ((UnitDescriptor) setting.getChildObject(getKey(), UnitDescriptor.class)).getDisplayUnit()
						.getContentType();
			}

			@Override
			void write(Setting setting, Object contentType) {
				// Each choice replaces the stored unit with a new descriptor built from the
				// content type alone.
				store(setting, new UnitDescriptor((String) contentType));
			}
		};
	}

	/**
	 * A path to an image file.
	 */
	public static IInput createIcon() {
		return new AbstractInput(ICON, Messages.INPUT_FACTORY_ICON_LABEL) {
			@Override
			protected Control createEditor(Composite parent, final Setting setting) {
				final Text text = new Text(parent, SWT.BORDER);
				// A null path shows as empty text.
				String path = ((ImageDescriptor) setting.getChildObject(ICON, ImageDescriptor.class)).getPath();
				text.setText(path == null ? "" : path); //$NON-NLS-1$
				// Every edit stores a new image descriptor, so the setting follows the text as it
				// is typed.
				text.addModifyListener(e -> store(setting, new ImageDescriptor(text.getText())));
				return text;
			}
		};
	}

	/**
	 * @param roles
	 *            the roles offered; none offers all
	 */
	public static IInput createRole(Role ... roles) {
		// Example: createRole() offers every Role, and createRole(a, b) offers only those two; the
		// stored value is the role's enum name and the label is its text.
		List<Role> offered = Arrays.asList(roles.length == 0 ? Role.values() : roles);
		return new ChoiceInput(ROLE, Messages.COMMON_INPUTS_ROLE_SELECTION_TEXT,
				offered.stream().map(Role::name).collect(Collectors.toList()),
				offered.stream().map(Role::getText).collect(Collectors.toList()));
	}

	/**
	 * Whether the component offers the "only operative set" check box.
	 */
	public static IInput createOperativeSetEnabled() {
		return new BooleanInput(ALLOW_OPERATIVE_SET, Messages.COMMON_INPUTS_ALLOW_USE_OF_OPERATIVE_SET_TEXT);
	}

	/**
	 * Which events a data series takes with regard to the operative set.
	 */
	public static IInput createOperativeSet() {
		List<OperativeSetFilterDescription> values = Arrays.asList(OperativeSetFilterDescription.values());
		// The stored value is the enum constant's name string, not the constant itself.
		return new ChoiceInput(OPERATIVE_SET, Messages.COMMON_INPUTS_ONLY_SHOW_OPERATIVE_SET_TEXT,
				values.stream().map(OperativeSetFilterDescription::name).collect(Collectors.toList()),
				values.stream().map(OperativeSetFilterDescription::getText).collect(Collectors.toList()));
	}

	public static IInput createEventTypeInput(IServiceLocator serviceLocator) {
		return new EventTypeInput(EVENT_TYPES, serviceLocator);
	}

	public static IInput createAttributeWithStaticRepository(IServiceLocator serviceLocator,
			EventTypeDescriptorRepository repository, boolean commonOnly) {
		// The repository passed in stays fixed for the input's lifetime; commonOnly is handed on
		// unchanged.
		return new RepositoryCompatibleAttributeInput(ATTRIBUTE_IDENTIFIER, Messages.COMMON_INPUTS_EVENT_ATTRIBUTE_TEXT,
				serviceLocator, repository, commonOnly);
	}

	public static IInput createAttributeWithRepository(IServiceLocator serviceLocator,
			EventTypeDescriptorRepository repository, boolean commonOnly) {
		// Gives exactly the same input as the static variant.
		return createAttributeWithStaticRepository(serviceLocator, repository, commonOnly);
	}

	/**
	 * The event types are those of the repository stored under the key in the edited object.
	 */
	public static IInput createAttributeWithDynamicRepository(IServiceLocator serviceLocator, final String repositoryKey,
			boolean commonOnly) {
		// Null is passed as the repository because getRepository is overridden to read it from the
		// edited setting under repositoryKey each time it is called.
		return new RepositoryCompatibleAttributeInput(ATTRIBUTE_IDENTIFIER, Messages.COMMON_INPUTS_EVENT_ATTRIBUTE_TEXT,
				serviceLocator, null, commonOnly) {
			@Override
			protected EventTypeDescriptorRepository getRepository(Setting setting) {
				return (EventTypeDescriptorRepository) setting.getChildObject(repositoryKey,
						EventTypeDescriptorRepository.class);
			}
		};
	}

	public static IInput createDepth() {
		// The label comes from the trace component's messages, while the key is the shared DEPTH
		// constant.
		return new IntegerInput(DEPTH, Messages.TRACE_COMPONENT_EXPANDED_TREE_DEPTH, 0, Integer.MAX_VALUE);
	}
}
