package scriptor.trans.view;

import com.mia.common.Manageable;
import com.mia.common.Resolvable;
import com.mia.metamodel.MetamodelDefinition;
import com.mia.resource.VisibilityKind;
import com.mia.trans.trace.EndTracePoint;
import com.mia.trans.trace.TracePoint;
import com.mia.view.CommonIcons;
import com.mia.view.image.ImageClassLoader;
import com.mia.view.image.ImageRegistry;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

import scriptor.trans.rules.EvaluationContext;
import scriptor.trans.rules.EvaluationRuleSetContext;
import scriptor.trans.rules.ModelDeclaration;
import scriptor.trans.rules.Project;
import scriptor.trans.rules.ProjectUnit;
import scriptor.trans.rules.QARule;
import scriptor.trans.rules.QARulePart;
import scriptor.trans.rules.RuleSet;
import scriptor.trans.rules.RuleSetCall;
import scriptor.trans.rules.Scenario;
import scriptor.trans.rules.ScenarioElement;
import scriptor.trans.rules.ScenarioLoadModel;
import scriptor.trans.rules.ScenarioRuleSetCall;
import scriptor.trans.rules.ScenarioWriteModel;
import scriptor.trans.rules.Service;
import scriptor.trans.rules.ServiceSet;
import scriptor.trans.rules.ServiceSetImport;
import scriptor.trans.rules.Variable;
import scriptor.trans.trace.RuleActionStep;
import scriptor.trans.trace.RuleQueryStep;
import scriptor.trans.trace.RuleSetCallerStep;
import scriptor.trans.trace.RuleSetStep;
import scriptor.trans.trace.RuleStep;
import scriptor.trans.trace.ScenarioLoadModelStep;
import scriptor.trans.trace.ScenarioStep;
import scriptor.trans.trace.ScenarioWriteModelStep;
import scriptor.trans.trace.ServiceStep;
import scriptor.trans.trace.TraceStep;

/**
 * User interface utilities.
 */
public class ViewUtilities {
	private static final Color WARNING_TEXT_COLOR = new Color(0xE79609);
	private static final Color ERROR_TEXT_COLOR = Color.red;
	private static final Color FOCUS_COLOR = SystemColor.textHighlight;
	private static final Color UNFOCUS_COLOR = SystemColor.control;
	private static final Color UNFOCUS_TEXT_COLOR = SystemColor.controlText;
	private static final Color EMPTY_TEXT_COLOR = SystemColor.textInactiveText;
	
	/**
	 * A single shared registry serves all icons. Names given to makeIcon and makeDisabledIcon are
	 * keys resolved by a loader relative to this class, using "Icons" and "gif".
	 */
	private static ImageRegistry registry = new ImageRegistry(
			new ImageClassLoader(ViewUtilities.class, "Icons", "gif"));

    /**
	 * Returns the "empty text" color.
	 * 
	 * @return the "empty text" color
	 */
	public static final Color getEmptyTextColor() {
		return EMPTY_TEXT_COLOR;
	}

	/**
	 * Returns the "focus" color.
	 * 
	 * @return the "focus" color
	 */
	public static final Color getFocusColor() {
		return FOCUS_COLOR;
	}

	/**
	 * Returns the "unfocus" color.
	 * 
	 * @return the "unfocus" color
	 */
	public static final Color getUnfocusColor() {
		return UNFOCUS_COLOR;
	}

	/**
	 * Returns the "unfocus text" color.
	 * 
	 * @return the "unfocus text" color
	 */
	public static final Color getUnfocusTextColor() {
		return UNFOCUS_TEXT_COLOR;
	}

    /**
     * Returns the error/warning color.
     * 
     * @param element a resolvable element
     * @return the error/warning color
     */
    public static final Color getErrorColor(Resolvable element) {
        // A resolvable element with a warning gets the warning color; every other element gets the
        // error color.
        return element.hasWarning() ? WARNING_TEXT_COLOR : ERROR_TEXT_COLOR;
    }

    /**
     * The step is not inspected; every trace step gets the error color.
     */
    public static final Color getErrorColor(TraceStep element) {
        return ERROR_TEXT_COLOR;
    }

	/**
	 * Returns the action icon.
	 * 
	 * @return the action icon
	 */
	public static final Icon getIconAction() {
		return makeIcon("action");
	}

	/**
	 * Returns the association icon.
	 * 
	 * @return the association icon
	 */
	public static final Icon getIconAssociation(EReference reference) {
		return CommonIcons.getInstance().getIconReference(reference);
	}

	/**
	 * Returns the ATL icon.
	 * 
	 * @return the ATL icon
	 */
	public static final Icon getIconAtl() {
		return makeIcon("atl");
	}

	/**
	 * Returns the attribute icon.
	 * 
	 * @return the attribute icon
	 */
	public static final Icon getIconAttribute() {
		return CommonIcons.getInstance().getIconAttribute();
	}

	/**
	 * Returns the error icon.
	 * 
	 * @return the error icon
	 */
	public static final Icon getIconError() {
		return makeIcon("error");
	}

	/**
	 * Returns the "empty" icon.
	 * 
	 * @return the "empty" icon
	 */
	public static final Icon getIconEmpty() {
		return makeIcon("empty");
	}

	/**
	 * Returns the evaluation context icon.
	 * 
	 * @param context an evaluation context
	 * @return the evaluation context icon
	 */
	public static final Icon getIconEvaluationContext(EvaluationContext context) {
		// Only rule-set evaluation contexts have an icon; every other context yields null.
		if (context instanceof EvaluationRuleSetContext) {
			return getIconRuleSetEvaluation();
		}
		return null;
	}

	/**
	 * Returns the "go back" icon.
	 * 
	 * @return the "go back" icon
	 */
	public static final Icon getIconGoBack() {
		return makeIcon("go_back");
	}

	/**
	 * Returns the instance icon.
	 * 
	 * @return the instance icon
	 */
	public static final Icon getIconInstance() {
		return CommonIcons.getInstance().getIconInstance();
	}

	/**
	 * Returns the link icon.
	 * 
	 * @return the link icon
	 */
	public static final Icon getIconLink() {
		// Uses the registry's "association" image, unlike getIconAssociation, which takes its icon
		// from CommonIcons.
		return makeIcon("association");
	}

	/**
	 * Returns the logo icon.
	 * 
	 * @return the logo icon
	 */
	public static final Icon getIconLogo() {
		return makeIcon("logo");
	}

	/**
	 * Returns the meta-model icon.
	 * 
	 * @param metaModel a meta-model
	 * @return the meta-model icon
	 */
	public static final Icon getIconMetaModel(MetamodelDefinition metaModel) {
		return CommonIcons.getInstance().getIconMetaModel(metaModel);
	}

	/**
	 * Returns the meta-object icon.
	 * 
	 * @return the meta-object icon
	 */
	public static final Icon getIconMetaObject() {
		return CommonIcons.getInstance().getIconMetaObject();
	}

	/**
	 * Returns the meta-object icon.
	 * 
	 * @param metaObject a meta-object
	 * @return the meta-object icon
	 */
	public static final Icon getIconMetaObject(EClass metaObject) {
		return CommonIcons.getInstance().getIconClassifier(metaObject);
	}

	/**
	 * Returns the model icon.
	 * 
	 * @return the model icon
	 */
	public static final Icon getIconModel() {
		return CommonIcons.getInstance().getIconModel();
	}

	/**
	 * Returns the model icon.
	 * 
	 * @param metaModel a model
	 * @return the model icon
	 */
	public static final Icon getIconModel(MetamodelDefinition metaModel) {
		return CommonIcons.getInstance().getIconModel(metaModel);
	}

    /**
     * Returns the model declaration icon.
     * 
     * @return the model declaration icon
     */
    public static final Icon getIconModelDeclaration() {
        // A model declaration without a model is shown with the generic meta-model icon.
        return CommonIcons.getInstance().getIconMetaModel();
    }

	/**
	 * Returns the model declaration icon.
	 * 
	 * @param model a model declaration
	 * @return the model declaration icon
	 */
	public static final Icon getIconModelDeclaration(ModelDeclaration model) {
		// A declaration is shown with the icon of its meta-model rather than an image of its own.
		return CommonIcons.getInstance().getIconMetaModel(model.getMetaModel());
	}

	/**
	 * Returns the "move forward" icon.
	 * 
	 * @return the "move forward" icon
	 */
	public static final Icon getIconMoveForward() {
		return makeIcon("move_forward");
	}

	/**
	 * Returns the "move upward" icon.
	 * 
	 * @return the "move upward" icon
	 */
	public static final Icon getIconMoveUpward() {
		// Moving upward shares the "move_forward" image.
		return getIconMoveForward();
	}

	/**
	 * Returns the "new" icon.
	 * 
	 * @return the "new" icon
	 */
	public static final Icon getIconNew() {
		return makeIcon("new");
	}

	/**
	 * Returns the "new model" icon.
	 * 
	 * @return the "new model" icon
	 */
	public static final Icon getIconNewModel() {
		return makeIcon("new_model");
	}

	/**
	 * Returns the "new project" icon.
	 * 
	 * @return the "new project" icon
	 */
	public static final Icon getIconNewProject() {
		return makeIcon("new_project");
	}

	/**
	 * Returns the "new rule" icon.
	 * 
	 * @return the "new rule" icon
	 */
	public static final Icon getIconNewRule() {
		return makeIcon("new_rule");
	}

	/**
	 * Returns the "new rule set" icon.
	 * 
	 * @return the "new rule set" icon
	 */
	public static final Icon getIconNewRuleSet() {
		return makeIcon("new_rule_set");
	}

	/**
	 * Returns the "new rule set call" icon.
	 * 
	 * @return the "new rule set call" icon
	 */
	public static final Icon getIconNewRuleSetCall() {
		return makeIcon("new_call");
	}

	/**
	 * Returns the "new scenario" icon.
	 * 
	 * @return the "new scenario" icon
	 */
	public static final Icon getIconNewScenario() {
		return makeIcon("new_scenario");
	}

	/**
	 * Returns the "new service" icon.
	 * 
	 * @return the "new service" icon
	 */
	public static final Icon getIconNewService() {
		return makeIcon("new_service");
	}

	/**
	 * Returns the "new service set" icon.
	 * 
	 * @return the "new service set" icon
	 */
	public static final Icon getIconNewServiceSet() {
		return makeIcon("new_service_set");
	}

	/**
	 * Returns the "new service set import" icon.
	 * 
	 * @return the "new service set import" icon
	 */
	public static final Icon getIconNewServiceSetImport() {
		return makeIcon("new_import");
	}

	/**
	 * Returns the "open" icon.
	 * 
	 * @return the "open" icon
	 */
	public static final Icon getIconOpen() {
		return makeIcon("open");
	}

	/**
	 * Returns the query icon.
	 * 
	 * @return the query icon
	 */
	public static final Icon getIconQuery() {
		return makeIcon("query");
	}

	/**
	 * Returns the project icon.
	 * 
	 * @return the project icon
	 */
	public static final Icon getIconProject() {
		return makeIcon("project");
	}

	/**
	 * Returns the project unit icon.
	 * 
	 * @param unit a project unit
	 * @return the project unit icon
	 */
	public static final Icon getIconProjectUnit(ProjectUnit unit) {
		// For rule sets and service sets, the readability check comes before the top-level check.
		// An unreadable top-level rule set therefore shows the unreadable icon.
		if (unit instanceof Scenario) {
			return getIconScenario();
		} else if (unit instanceof RuleSet) {
			if (!((RuleSet) unit).canBeReadOrModified()) {
				return getIconRuleSetUnreadable();
			} else if (((RuleSet) unit).isTopLevel()) {
				return getIconRuleSetTopLevel();
			} else {
				return getIconRuleSet();
			}
		} else if (unit instanceof ServiceSet) {
			if (!((ServiceSet) unit).canBeReadOrModified()) {
				return getIconServiceSetUnreadable();
			} else {
				return getIconServiceSet();
			}
		}
		return null;
	}

    /**
     * Returns the reload project icon.
     * 
     * @return the reload project icon
     */
    public static final Icon getIconReloadProject() {
        return makeIcon("reload_project");
    }

	/**
	 * Returns the load project icon.
	 * 
	 * @return the load project icon
	 */
	public static final Icon getIconLoadProject() {
		return makeIcon("load_project");
	}

	/**
	 * Returns the load model icon.
	 * 
	 * @return the load model icon
	 */
	public static final Icon getIconLoadModel() {
		return makeIcon("load_model");
	}

	/**
	 * Returns the reload model icon.
	 * 
	 * @return the reload model icon
	 */
	public static final Icon getIconReloadModel() {
		return makeIcon("reload_model");
	}

	/**
	 * Returns the "manageable" icon.
	 * 
	 * @param object a manageable object
	 * @return the "manageable" icon
	 */
	public static final Icon getIconManageable(Manageable object) {
		// The checks run in order and the first match wins. An object matching an earlier type
		// never reaches a later branch, so reordering can change the icon shown. Null and unlisted
		// types return null.
		if (object instanceof Project) {
			return getIconProject();
		} else if (object instanceof ProjectUnit) {
			return getIconProjectUnit((ProjectUnit) object);
		} else if (object instanceof QARulePart) {
			// A rule part is shown with the icon of the rule that owns it, including that rule's
			// trace-point and disabled state.
			return getIconManageable(((QARulePart) object).getRule());
		} else if (object instanceof QARule) {
			return getIconRule((QARule) object);
		} else if (object instanceof RuleSetCall) {
			return getIconRuleSetCall((RuleSetCall) object);
		} else if (object instanceof ServiceSetImport) {
			return getIconServiceSetImport();
		} else if (object instanceof Service) {
			return getIconService((Service) object);
		} else if (object instanceof Scenario) {
			return getIconScenario();
		} else if (object instanceof ScenarioElement) {
			return getIconScenarioElement((ScenarioElement) object);
		}
		return null;
	}

	/**
	 * Returns the trace point icon.
	 * 
	 * @param tracePoint a trace point
	 * @return the trace point icon
	 */
	public static final Icon getIconTracePoint(TracePoint tracePoint) {
		if (tracePoint.enabled()) {
            // An orphaned end trace point is drawn disabled even when it is enabled.
            if ((tracePoint instanceof EndTracePoint)  && ((EndTracePoint) tracePoint).isOrphaned()) {
                return makeDisabledIcon(tracePoint.getKind());
            } else {
                return makeIcon(tracePoint.getKind());
            }
		} else {
			return makeDisabledIcon(tracePoint.getKind());
		}
	}

	/**
	 * Returns the "trace points" icon.
	 * 
	 * @return the "trace points" icon
	 */
	public static final Icon getIconTracePoints() {
		// Uses the kinds string from TracePoint as the image name for the collective trace points
		// icon.
		return makeIcon(TracePoint.getKINDS());
	}

	/**
	 * Returns the rule icon.
	 * 
	 * @return the rule icon
	 */
	public static final Icon getIconRule() {
		return makeIcon("rule");
	}

	/**
	 * Returns the rule icon.
	 * 
	 * @param rule a rule
	 * @return the rule icon
	 */
	public static final Icon getIconRule(QARule rule) {
		// Builds the rule icon as a stack of image names with "rule" always first, followed by at
		// most one trace-point group. A start trace point takes precedence over an end trace
		// point, and filter overlays are only used when the rule has neither. For example, start
		// and end trace points with isStart true and isEnd false give ["rule", "debug_rule",
		// "play"].
		List<String> images = new ArrayList<String>();

		images.add("rule");

		if (rule.hasStartTracePoint()) {
			images.add("debug_rule");
			if (rule.hasEndTracePoint()) {
				// The four branches cover every combination of isStart and isEnd, so exactly one
				// overlay is added whenever both trace points exist.
				if (rule.isStart() && rule.isEnd()) {
					images.add("play_pause");
				} else if (!rule.isStart() && !rule.isEnd()) {
					images.add("play_pause_off");
				} else if (!rule.isStart() && rule.isEnd()) {
					images.add("pause");
				} else if (rule.isStart() && !rule.isEnd()) {
					images.add("play");
				}
			} else if (rule.isStart()) {
				images.add("play");
			} else {
				images.add("play_off");
			}
		} else if (rule.hasEndTracePoint()) {
			images.add("debug_rule");
			if (rule.isEnd()) {
				images.add("pause");
			} else {
				images.add("pause_off");
			}
		} else if (rule.hasEnabledFilterTracePoint()) {
			images.add("filter");
		} else if (rule.hasFilterTracePoint()) {
			images.add("filter_off");
		}

		// Assemble the images.

		String[] icons = new String[images.size()];
		// The names are passed to the registry in the order they were added, so the base "rule"
		// image comes before its overlays.
		ImageIcon icon = registry.getMerged(images.toArray(icons));

		if (rule.isEnabled()) {
			return icon;
		} else {
			// The disabled version is derived from the already merged icon, so the overlays are
			// greyed together with the base image.
			return registry.createDisabled(icon);
		}
	}

	/**
	 * Returns the disabled rule icon.
	 * 
	 * @return the disabled rule icon
	 */
	public static final Icon getIconRuleDisabled() {
		return makeDisabledIcon("rule");
	}

	/**
	 * Returns the rule set icon.
	 * 
	 * @return the rule set icon
	 */
	public static final Icon getIconRuleSet() {
		return makeIcon("rule_set");
	}

	/**
	 * Returns the rule set unreadable icon.
	 * 
	 * @return the rule set unreadable icon
	 */
	public static final Icon getIconRuleSetUnreadable() {
		return makeIcon("rule_set_unreadable");
	}

	/**
	 * Returns the rule set call icon.
	 * 
	 * @return the rule set call icon
	 */
	public static final Icon getIconRuleSetCall() {
		return makeIcon("call");
	}

	/**
	 * Returns the rule set call icon.
	 * 
	 * @param call a rule set call
	 * @return the rule set call icon
	 */
	public static final Icon getIconRuleSetCall(RuleSetCall call) {
		if (call.isEnabled()) {
			return getIconRuleSetCall();
		} else {
			return getIconRuleSetCallDisabled();
		}
	}

	/**
	 * Returns the disabled rule set call icon.
	 * 
	 * @return the disabled rule set call icon
	 */
	public static final Icon getIconRuleSetCallDisabled() {
		return makeDisabledIcon("call");
	}

	/**
	 * Returns the rule set evaluation icon.
	 * 
	 * @return the rule set evaluation icon
	 */
	public static final Icon getIconRuleSetEvaluation() {
		return makeIcon("rule_set_evaluation");
	}

	/**
	 * Returns the top level rule set icon.
	 * 
	 * @return the top level rule set icon
	 */
	public static final Icon getIconRuleSetTopLevel() {
		return makeIcon("rule_set_top_level");
	}

	/**
	 * Returns the "save" icon.
	 * 
	 * @return the "save" icon
	 */
	public static final Icon getIconSave() {
		return makeIcon("save");
	}

	/**
	 * Returns the scenario icon.
	 * 
	 * @return the scenario icon
	 */
	public static final Icon getIconScenario() {
		return makeIcon("scenario");
	}

	/**
	 * Returns the scenario element icon.
	 * 
	 * @param element a scenario element
	 * @return the scenario element icon
	 */
	public static final Icon getIconScenarioElement(ScenarioElement element) {
		if (element instanceof ScenarioLoadModel) {
			return getIconScenarioLoadModel();
		} else if (element instanceof ScenarioWriteModel) {
			return getIconScenarioWriteModel();
		} else if (element instanceof ScenarioRuleSetCall) {
			return getIconScenarioRuleSetCall();
		}
		return null;
	}

	/**
	 * Returns the scenario evaluation icon.
	 * 
	 * @return the scenario evaluation icon
	 */
	public static final Icon getIconScenarioEvaluation() {
		return makeIcon("scenario_evaluation");
	}

	/**
	 * Returns the scenario load model icon.
	 * 
	 * @return the scenario load model icon
	 */
	public static final Icon getIconScenarioLoadModel() {
		return makeIcon("scenario_load_model");
	}

	/**
	 * Returns the scenario rule set call icon.
	 * 
	 * @return the scenario rule set call icon
	 */
	public static final Icon getIconScenarioRuleSetCall() {
		// Shares the "call" image with getIconRuleSetCall, so scenario calls and rule set calls
		// look the same.
		return makeIcon("call");
	}

	/**
	 * Returns the scenario write model icon.
	 * 
	 * @return the scenario write model icon
	 */
	public static final Icon getIconScenarioWriteModel() {
		return makeIcon("scenario_write_model");
	}

	/**
	 * Returns the service icon.
	 * 
	 * @return the service icon
	 */
	public static final Icon getIconService() {
		return makeIcon("service");
	}

	/**
	 * Returns the service icon.
	 * 
	 * @param service a service
	 * @return the service icon
	 */
	public static final Icon getIconService(Service service) {
		// System services take their icon from their provider and are never shown with a disabled
		// variant here. Private and all other visibilities fall through to the enabled/disabled
		// choice.
		if (service.getVisibility().equals(VisibilityKind.SYSTEM)) {
			// This may recurse through getIconManageable, for example into getIconProjectUnit when
			// the provider is a project unit.
			return getIconManageable(service.getProvider());
		} else if (service.getVisibility().equals(VisibilityKind.PRIVATE)) {
			if (service.isEnabled()) {
				return getIconServicePrivate();
			} else {
				return getIconServicePrivateDisabled();
			}
		} else {
			if (service.isEnabled()) {
				return getIconService();
			} else {
				return getIconServiceDisabled();
			}
		}
	}

	/**
	 * Returns the disabled service icon.
	 * 
	 * @return the disabled service icon
	 */
	public static final Icon getIconServiceDisabled() {
		return makeDisabledIcon("service");
	}

	/**
	 * Returns the private service icon.
	 * 
	 * @return the private service icon
	 */
	public static final Icon getIconServicePrivate() {
		return makeIcon("service_private");
	}

	/**
	 * Returns the disabled private service icon.
	 * 
	 * @return the disabled private service icon
	 */
	public static final Icon getIconServicePrivateDisabled() {
		return makeDisabledIcon("service_private");
	}

	/**
	 * Returns the service set icon.
	 * 
	 * @return the service set icon
	 */
	public static final Icon getIconServiceSet() {
		return makeIcon("service_set");
	}

	/**
	 * Returns the service set unreadable icon.
	 * 
	 * @return the service set unreadable icon
	 */
	public static final Icon getIconServiceSetUnreadable() {
		return makeIcon("service_set_unreadable");
	}

	/**
	 * Returns the service set import icon.
	 * 
	 * @return the service set import icon
	 */
	public static final Icon getIconServiceSetImport() {
		return makeIcon("import");
	}

	/**
	 * Returns the service set meta-model icon.
	 * 
	 * @return the service set meta-model icon
	 */
	public static final Icon getIconServiceSetMetaModel() {
		// Same icon as getIconMetaObject().
		return CommonIcons.getInstance().getIconMetaObject();
	}

	/**
	 * Returns the splash screen icon.
	 * 
	 * @return the splash screen icon
	 */
	public static final Icon getIconSplashScreen() {
		return makeIcon("MIATransformation.jpg");
	}

	/**
	 * Returns the "transform" icon.
	 * 
	 * @return the "transform" icon
	 */
	public static final Icon getIconTransform() {
		return makeIcon("transform");
	}

	/**
	 * Returns the tree icon.
	 * 
	 * @param isLast <code>true</code> if the item is the last of its list
	 * @return the tree icon
	 */
	public static final Icon getIconTree(boolean isLast) {
		// The last item of a list uses "lasttree" and every other item uses "tree".
		if (!isLast) {
			return makeIcon("tree");
		} else {
			return makeIcon("lasttree");
		}
	}

	/**
	 * Returns the trace icon.
	 * 
	 * @return the trace icon
	 */
	public static final Icon getIconTrace() {
		return makeIcon("trace");
	}

	/**
	 * Returns the trace step icon.
	 * 
	 * @param step a trace step
	 * @return the trace step icon
	 */
	public static final Icon getIconTraceStep(TraceStep step) {
		if (step instanceof ScenarioStep) {
			return getIconScenario();
		} else if (step instanceof RuleSetStep) {
			// Reuses the project-unit logic, so a rule set step reflects the rule set's current
			// readability and top-level state.
			return getIconProjectUnit(((RuleSetStep) step).getRuleSet());
		} else if (step instanceof RuleStep) {
			// Reuses the full rule icon, so trace-point overlays and the disabled state of the
			// rule show in the trace as well.
			return getIconRule(((RuleStep) step).getRule());
		} else if (step instanceof RuleQueryStep) {
			return getIconQuery();
		} else if (step instanceof RuleActionStep) {
			return getIconAction();
		} else if (step instanceof ServiceStep) {
			return getIconService(((ServiceStep) step).getService());
		} else if (step instanceof RuleSetCallerStep) {
			// Caller steps always get the enabled call icon, whatever the state of the call.
			return getIconRuleSetCall();
		} else if (step instanceof ScenarioLoadModelStep) {
			return getIconScenarioLoadModel();
		} else if (step instanceof ScenarioWriteModelStep) {
			return getIconScenarioWriteModel();
		}
		return null;
	}

	/**
	 * Returns the variable icon.
	 * 
	 * @param variable a variable
	 * @return the variable icon
	 */
	public static final Icon getIconVariable(Variable variable) {
		// The visibility icon is the base, and a filter overlay is merged on top only when the
		// variable has a filter trace point.
		Icon iconVariable = getIconVisibility(variable.getVisibility());
		if (variable.hasFilterTracePoint()) {
			if (variable.hasEnabledFilterTracePoint()) {
				// The cast holds because the visibility icons come from makeIcon, which returns
				// ImageIcon.
				return registry.createMerged((ImageIcon) iconVariable, makeIcon("filter"));
			} else {
				return registry.createMerged((ImageIcon) iconVariable, makeIcon("filter_off"));
			}
		} else {
			return iconVariable;
		}
	}

	/**
	 * Returns the visibility kind icon.
	 * 
	 * @param visibility a visibility kind
	 * @return the visibility kind icon
	 */
	public static final Icon getIconVisibility(VisibilityKind visibility) {
		// Only the four listed kinds have an icon; any other kind, such as SYSTEM, yields null.
		if (visibility.equals(VisibilityKind.PUBLIC)) {
			return getIconVisibilityPublic();
		} else if (visibility.equals(VisibilityKind.PUBLIC_QUERY)) {
			return getIconVisibilityPublicQuery();
		} else if (visibility.equals(VisibilityKind.PUBLIC_ACTION)) {
			return getIconVisibilityPublicAction();
		} else if (visibility.equals(VisibilityKind.PRIVATE)) {
			return getIconVisibilityPrivate();
		}
		return null;
	}

	/**
	 * Returns the private icon.
	 * 
	 * @return the private icon
	 */
	public static final Icon getIconVisibilityPrivate() {
		return makeIcon("visibility_private");
	}

	/**
	 * Returns the public visibility icon.
	 * 
	 * @return the public visibility icon
	 */
	public static final Icon getIconVisibilityPublic() {
		return makeIcon("visibility_public");
	}

	/**
	 * Returns the public action visibility icon.
	 * 
	 * @return the public action visibility icon
	 */
	public static final Icon getIconVisibilityPublicAction() {
		return makeIcon("visibility_public_action");
	}

	/**
	 * Returns the public query visibility icon.
	 * 
	 * @return the public query visibility icon
	 */
	public static final Icon getIconVisibilityPublicQuery() {
		return makeIcon("visibility_public_query");
	}

	/**
	 * Returns the <code>iconFilename</code> icon.
	 * 
	 * @param iconFilename
	 *            the icon filename
	 * @return the <code>iconFilename</code> icon
	 */
	private static final ImageIcon makeIcon(String iconFilename) {
		// Returns ImageIcon rather than Icon so that callers can pass the result to the registry's
		// merge methods.
		return registry.get(iconFilename);
	}

	/**
	 * Returns the "disabled" version of the <code>iconFilename</code> icon.
	 * 
	 * @param iconFilename
	 *            the icon filename
	 * @return the "disabled" version of the <code>iconFilename</code> icon
	 */
	private static final ImageIcon makeDisabledIcon(String iconFilename) {
		// The disabled variant is produced by the registry from the same name, so no separate
		// greyed image file is needed.
		return registry.getDisabled(iconFilename);
	}

	/**
	 * Returns the "enabled" or "disabled" version of the
	 * <code>iconFilename</code> icon.
	 * 
	 * @param iconFilename
	 *            the icon filename
	 * @param disabled
	 *            <code>true</code> to use the "disabled" version of the icon
	 * @return the "enabled" or "disabled" version of the
	 *         <code>iconFilename</code> icon
	 */
	private static final ImageIcon makeIcon(String iconFilename,
			boolean disabled) {
		// Selects between makeDisabledIcon and makeIcon for the same name based on the flag.
		if (disabled) {
			return makeDisabledIcon(iconFilename);
		} else {
			return makeIcon(iconFilename);
		}
	}

    public static Icon getIconProfile() {
        return makeIcon("profile");
    }
}
