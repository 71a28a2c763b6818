package sqv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sqv.computationMethods.ComputationMethod;
import sqv.computationMethods.EulerMethod;
import sqv.computationMethods.RungeKuttaFehlbergMethod;
import sqv.computationMethods.StaticMethod;
import sqv.data.BasicDataAgent;
import sqv.data.DataServer;
import sqv.data.IDataAgentClient;
import sqv.data.IDataClient;

/**
 * Runs a model with the computation method named by m_method, on its own thread through run().
 * Control comes through the special variables: the action variable selects what to do, and the
 * state variable holds 1.0 READY, 2.0 EXECUTING or 4.0 PAUSED.
 */
public class Simulation implements ISimulator, IDataClient, Runnable {
    private String m_method = null;

    private ModelVariable m_time = null;
    private ModelVariable m_startTime = null;
    private ModelVariable m_finishTime = null;
    private ModelVariable m_stepSize = null;
    private ModelVariable m_tolerance = null;
    private ModelVariable m_outputAfterTime = null;
    private ModelVariable m_sleepTime = null;
    private ModelVariable m_stateVariable = null;
    private ModelVariable m_actionVariable = null;
    private ModelVariable m_slowdownVariable;

    private volatile Thread m_thread;
    private volatile boolean m_stop;
    private boolean m_static;
    private IDataAgentClient m_dataAgent;
    
    /**
     * Contains the simops that are also variables.
     */
    private List<ModelVariable> m_specials = new ArrayList<ModelVariable>();
    private List<ModelVariable> m_initialValues = new ArrayList<ModelVariable>();
    
    private ComputationMethod m_computationMethod;

    public Simulation() {
        m_stop = false;
        m_static = false;
        m_dataAgent = null;
        m_computationMethod = null;
    }

    /**
     * After this m_specials is null, so getSpecials() returns null and initialize() cannot be
     * called again on this instance.
     */
    public void release() {
        m_method = null;
        m_time = null;
        m_startTime = null;
        m_finishTime = null;
        m_stepSize = null;
        m_tolerance = null;
        m_outputAfterTime = null;
        m_sleepTime = null;
        m_stateVariable = null;
        m_actionVariable = null;
        m_specials.clear();
        m_specials = null;
        m_dataAgent = null;
        m_computationMethod = null;
    }

    /**
     * The method identifies which computation method should be
     * used in the simulation.
     * @param method the name of the method to use.
     */
    public void setMethod(String method) {
        m_method = method;
    }

    public String getMethod() {
        return m_method;
    }

    /**
     * The start time is usually zero.
     * @param startTime
     */
    public void setStartTime(double startTime) {
        // Setters and getters do nothing until initialize() has found the matching special.
        // Getters then return 0.0 for the start time and -1.0 for the others.
        if (m_startTime != null) {
            m_startTime.setValue(startTime);
        }
    }

    public double getStartTime() {
        if (m_startTime != null) {
            return m_startTime.getValue();
        }
        return 0.0;
    }

    /**
     * End time of the simulation.
     * @param finishTime
     */
    public void setFinishTime(double finishTime) {
        if (m_finishTime != null) {
            m_finishTime.setValue(finishTime);
        }
    }

    public double getFinishTime() {
        if (m_finishTime != null) {
            return m_finishTime.getValue();
        }
        return -1.0;
    }

    /**
     * Sets the step size used in the simulation. Some computation
     * methods like RKF use this to control the size of the increments
     * when the numerical integration method is performed.
     * @param stepSize
     */
    public void setStepSize(double stepSize) {
        if (m_stepSize != null) {
            m_stepSize.setValue(stepSize);
        }
    }

    public double getStepSize() {
        if (m_stepSize != null) {
            return m_stepSize.getValue();
        }
        return -1.0;
    }

    /**
     * Sets the tolerance of the used computation method, how much
     * error is allowed in the computations.
     * @param tolerance
     */
    public void setTolerance(double tolerance) {
        if (m_tolerance != null) {
            m_tolerance.setValue(tolerance);
        }
    }

    public double getTolerance() {
        if (m_tolerance != null) {
            return m_tolerance.getValue();
        }
        return -1.0;
    }

    public void setOutputAfterTime(double outputAfterTime) {
        if (m_outputAfterTime != null) {
            m_outputAfterTime.setValue(outputAfterTime);
        }
    }

    public final double getOutputAfterTime() {
        if (m_outputAfterTime != null) {
            return m_outputAfterTime.getValue();
        }
        return -1.0;
    }

    public final List<ModelVariable> getSpecials() {
        return m_specials;
    }

    public String toString() {
        String message = "";

        message += "** Simulation Settings **\n";
        message += "Method: " + m_method + "\n";
        message += "StartTime: " + Double.toString(this.getStartTime()) + "\n";
        message += "FinishTime: " + Double.toString(this.getFinishTime()) + "\n";
        message += "StepSize: " + Double.toString(this.getStepSize()) + "\n";
        message += "Tolerance: " + Double.toString(this.getTolerance()) + "\n";
        message += "OutputAfterTime: " + Double.toString(this.getOutputAfterTime()) + "\n";
        message += "*************************\n";

        return message;
    }

    /**
     * Registers the variables and the special variables with a data agent
     * and stores the initial values for later resets.
     * @param variables
     * @param dataServer
     */
    public final void initialize(List<ModelVariable> variables, DataServer dataServer) {
        // The agent must register both the model variables and the specials before the lookups
        // below and before the initial values are copied.
        m_dataAgent = new BasicDataAgent(this, dataServer);
        m_dataAgent.add(variables);
        m_dataAgent.add(this.getSpecials());
        m_dataAgent.register();
        
        // A field stays null if no special has that name. The state, action and slowdown variables
        // are later used without a null check, so those specials must exist. sleepTime is
        // optional.
        m_time = ModelVariable.findTimeVariable(m_specials);
        m_startTime = ModelVariable.find(m_specials, "startTime");
        m_finishTime = ModelVariable.find(m_specials, "finishTime");
        m_stepSize = ModelVariable.find(m_specials, "stepSize");
        m_tolerance = ModelVariable.find(m_specials, "tolerance");
        m_outputAfterTime = ModelVariable.find(m_specials, "outputAfterTime");
        m_sleepTime = ModelVariable.find(m_specials, "sleepTime");
        m_stateVariable = ModelVariable.find(m_specials, "simulator__state");
        m_actionVariable = ModelVariable.find(m_specials, "simulator__action");
        m_slowdownVariable = ModelVariable.find(m_specials, "simulator__slowdown");
        
        // Copy the initial values, reset later when user
        // desires. This is not flawless, user can alter
        // values between dataAgent's register() and initialize calls.
        ModelVariable.copy(m_dataAgent.getVariables(), m_initialValues);
        
        // Clearing the set flags after the copy means isSet() later reflects only changes that
        // arrive after initialization.
        ModelVariable.UnSet(m_specials);
        ModelVariable.UnSet(variables);
    }

    public final void createComputationMethod(Model model) {
        // m_method must be set first, or this throws a NullPointerException. Names match ignoring
        // case, any other name falls back to RungeKuttaFehlberg, and only "static" turns on static
        // mode.
        if (m_method.equalsIgnoreCase("euler")) {
            m_computationMethod = new EulerMethod(model);
        }
        else if (m_method.equalsIgnoreCase("static")) {
            m_computationMethod = new StaticMethod(model);
            m_static = true;
        }
        else if (m_method.equalsIgnoreCase("RungeKuttaFehlberg")) {
            m_computationMethod = new RungeKuttaFehlbergMethod(model);
        }
        else {
            System.err.println("The specified computationMethod is not implemented : " + m_method);
            System.err.println("RungeKuttaFehlberg will be used as fallback");
            m_computationMethod = new RungeKuttaFehlbergMethod(model);
        }
    }

    public final void calculateAndUpdate() {
        m_computationMethod.computationalModelCalculate();
        m_dataAgent.setData();
    }

    /**
     * Runs only from READY (1.0) or PAUSED (4.0). The state is set to EXECUTING and published
     * before the loop, so clients see the change at once.
     */
    public final void Simulate() {
        m_computationMethod.initialize();
        calculateAndUpdate();
        
        if (m_stateVariable.getValue() == STATE_READY || m_stateVariable.getValue() == STATE_PAUSED) {
            m_stateVariable.setValue(STATE_RUNNING);
            m_dataAgent.setData();
            System.out.println("Starting the simulation.");

            // Slowdown is in milliseconds and truncated, so 12.7 gives 12 ms. It is read once here
            // and re-read only when a client sets the variable again.
            int slowdown = (int)m_slowdownVariable.getValue();
            while (!m_computationMethod.isFinished() && !m_stop) {
                // updateClient holds this lock, so a step never overlaps its steps and resets, and
                // a run that was stopped or replaced meanwhile takes no further step.
                synchronized (this) {
                    if (m_stop || m_thread != Thread.currentThread()) {
                        break;
                    }
                    m_computationMethod.calculate();
                }
                if (m_computationMethod.hasData()) {
                    m_dataAgent.setData();
                    // Publishes the new values, then pulls in changes from clients, such as a new
                    // slowdown or a stop.
                    m_dataAgent.getData();

                    if (m_slowdownVariable.isSet()) {
                        slowdown = (int)m_slowdownVariable.getValue();
                        m_slowdownVariable.unSet();
                    }

                    // Wait the amount of slowdown specified.
                    if (slowdown > 0) {
                        try {
                            Thread.sleep(slowdown);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Additional wait given by the sleepTime variable.
                    if (m_sleepTime != null) {
                        try {
                            Thread.sleep((int)m_sleepTime.getValue());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // When the loop ended through m_stop, the state is left as updateClient set it: READY
            // after STOP or a reset, PAUSED after pause.
            if (m_computationMethod.isFinished()) {
                System.out.println("Simulation has finished.");
                m_stateVariable.setValue(STATE_READY);
                m_dataAgent.setData();
            }
        }
        else {
            System.out.println("Simulation could not be started, already running.");
        }
    }

    /**
     * Does nothing once the method reports finished. Otherwise it advances one calculation and
     * publishes it.
     */
    public final void step() {
        if (!m_computationMethod.isFinished()) {
            System.out.println("step... step....");
            m_computationMethod.calculate();
            m_dataAgent.setData();
        }
    }

    public final synchronized void updateClient() {                 
        // The action is handled once per set. unSet() at the end keeps the same value from being
        // handled again on the next call.
        if (m_actionVariable.isSet()) {
            int action = (int)m_actionVariable.getValue();
            switch (action) {
                case ACTION_NONE:
                    break;
                case ACTION_START:
                    // A START while a run's thread goes on unstopped is ignored. Otherwise the new
                    // thread replaces any stopped or paused run, and Simulate() refuses to loop
                    // unless the state is READY or PAUSED.
                    if (m_thread != null && m_thread.isAlive() && !m_stop) {
                        break;
                    }
                    m_stop = false;
                    m_thread = new Thread(this);
                    m_thread.start();
                    break;
                case ACTION_STOP:
                    System.out.println("Stopped the simulation.");
                    m_stop = true;
                    m_stateVariable.setValue(STATE_READY);
                    break;
                case ACTION_PAUSE:
                    if (m_stateVariable.getValue() == STATE_RUNNING) {
                        // m_stop makes the running loop exit after its current iteration, and one
                        // extra step is then taken.
                        m_stop = true;
                        m_stateVariable.setValue(STATE_PAUSED);
                        step();
                    }
                    else {
                        m_stop = false;
                        m_thread = new Thread(this);
                        m_thread.start();
                    }
                    break;
                case ACTION_STEP:
                    step();
                    break;
                case ACTION_RESET:
                    m_stop = true;
                    reset();
                    m_stateVariable.setValue(STATE_READY);
                    calculateAndUpdate();
                    break;
                case ACTION_RESET_TIME:
                    m_stop = true;
                    resetTime();
                    m_stateVariable.setValue(STATE_READY);
                    calculateAndUpdate();
                    break;
                case ACTION_RESET_STATES:
                    // Kind 3 is reset as states and kind 1 as parameters, as the action names say.
                    m_stop = true;
                    reset(ModelVariable.KIND_STATE);
                    m_stateVariable.setValue(STATE_READY);
                    calculateAndUpdate();
                    break;
                case ACTION_RESET_INPUTS:
                    m_stop = true;
                    reset(ModelVariable.KIND_INPUT);
                    m_stateVariable.setValue(STATE_READY);
                    calculateAndUpdate();
                    break;
                case ACTION_RESTART:
                    reset();
                    m_stateVariable.setValue(STATE_READY);
                    m_stop = false;
                    m_thread = new Thread(this);
                    m_thread.start();
                    break;
                default:
                    System.err.println("Simulation received unkown action!");
                    break;
            }

            m_dataAgent.setData();
            m_actionVariable.unSet();
        }

        // In the static mode, the simulator state doesn't change
        // and we need to just loop around and calculate new values
        // of all algebraic variables. State variable derivatives 
        // don't exist in this case.
        if (m_static) {
            m_computationMethod.calculate();
            m_dataAgent.setData();
        }
    }

    /**
     * Full reset order: time first, then kind 3, then kind 1.
     */
    private void reset() {
        resetTime();
        reset(ModelVariable.KIND_STATE);
        reset(ModelVariable.KIND_INPUT);
    }
    
    private void resetTime() {
        // The initial values must contain a time variable, or the next line throws a
        // NullPointerException.
        ModelVariable initialTime = ModelVariable.findTimeVariable(m_initialValues);
        m_time.setValue(initialTime.getValue());
        System.out.println("Resetting the time " + initialTime.getValue());
    }
    
    /**
     * Copies stored initial values of one kind onto the live variables, matched by name. Names the
     * agent no longer has are skipped, and other kinds are left unchanged.
     */
    private void reset(int kind) {
        Iterator<ModelVariable> it = m_initialValues.iterator();
        ModelVariable variable = null;
        ModelVariable initial = null;
        ModelVariable current = null;

        while (it.hasNext()) {
            variable = it.next();
            if (variable.getKind() == kind) {
                initial = variable;
                current = ModelVariable.find(m_dataAgent.getVariables(), initial.getName());
                if (current != null) {
                    ModelVariable.copyValue(initial, current);
                }
            }
        }
    }
    
    public void run() {
        this.Simulate();
    }
}
