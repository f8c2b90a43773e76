/*
 * Builds and holds the name-to-procedure table for an interpreter's built-in operators, and shares
 * one execution context across the operator sets behind it. While the registry is being
 * constructed, createTable makes one instance of each of twenty-one operator sets. It asks
 * OperatorTables for each set's name-to-Runnable map and files every entry under its name as a
 * PostScriptOperator inside a Procedure. The same set instances are kept in a list, so setContext
 * reaches every object that the table entries call into.
 */
package com.belvovio.search.internal.thirdparty.library.core.internal.operators;

import com.belvovio.search.internal.thirdparty.library.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.thirdparty.library.core.internal.convert.ListHelper;
import com.belvovio.search.internal.thirdparty.library.core.internal.delegates.Operations;
import com.belvovio.search.internal.thirdparty.library.core.internal.execution.ExecutionContext;
import com.belvovio.search.internal.thirdparty.library.core.internal.objects.Dictionary2;
import com.belvovio.search.internal.thirdparty.library.core.internal.objects.Procedure;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.BoundsOperators;
import com.belvovio.search.internal.thirdparty.library.core.internal.operatorsets.ColorPalette;
import com.belvovio.search.internal.thirdparty.library.core.internal.operatorsets.DeviceOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOperators2;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DispatchOps;
import com.belvovio.search.internal.thirdparty.library.core.internal.operatorsets.FileOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.FlagCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.FontOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.GraphicsStateOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.LogicOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.NumericCalculator;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.OperatorBase;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PageDeviceOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PathActions;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PathCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.ResourceOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.ResourceOperators2;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StackCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StackOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StringCalculator;
import com.belvovio.search.internal.thirdparty.library.core.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.thirdparty.library.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.thirdparty.library.core.system.collections.Generic.ObjectList;

/**
 * The table is complete once the constructor returns, and no method removes operator sets or
 * entries afterwards. setContext can be called again later to swap the context for every set in
 * one step.
 */
public class OperatorRegistry {

    /**
     * Keeps every operator set instance that createTable registers, in registration order, so
     * setContext can reach all of them. It must stay declared above operatorTable, because Java
     * runs field initializers in textual order and createTable adds to this list. If the two
     * fields were swapped, the list would still be null during createTable and construction would
     * fail with a NullPointerException.
     */
    private final ObjectList<OperatorBase> operators = new ObjectList<OperatorBase>();
    /**
     * Filled by an instance method while the object is still being constructed. Only the operators
     * field needs to exist by then.
     */
    private final Dictionary2 operatorTable = createTable();

    /**
     * Returns the live table held in the field itself, so anything a caller adds to it shows up in
     * later lookups through this registry.
     */
    public final Dictionary2 getTable() {
        return operatorTable;
    }

    /**
     * Passes one context to every registered operator set. Because each PostScriptOperator in the
     * table holds the same set instance that is in the list, this one call changes the context
     * seen by every table entry.
     */
    public final void setContext(ExecutionContext context) {
        // A null context is refused before any set is touched, so the sets never end up half
        // updated, with some holding the new context and some the old one.
        if (context == null) {
            throw new ArgumentNullException("context");
        } else {
            // Visits the sets in the order createTable registered them, from LogicOperators first
            // to PathCommands last.
            ListHelper.forEach(this.operators, new Callback<OperatorBase>() {
                @Override
                public void invoke(OperatorBase operator) {
                    // Called once per set instance, not once per operator name. All the names that
                    // one set supplies share that set's state.
                    operator.setContext(context);
                }
            });
        }
    }

    // Adds the operator under its name, creating the procedure entry on first use of that name.
    private static void registerOperators(Dictionary2 table, OperatorBase operator, String name, Runnable runnable) {
        // This one-slot array is where tryGetValue's result is read from. After the call,
        // holder[0] holds the existing entry for the name, if there is one.
        Object[] holder = new Object[]{null};
        // missing is true when the name has no entry yet. In that case holder[0] is not used as an
        // entry, and a fresh Procedure replaces it.
        boolean missing = !table.tryGetValue(name, holder);
        Object entry = holder[0];
        // The first registration of a name creates its Procedure. Later registrations under the
        // same name, from this set or another, add to that same Procedure. For example, if two
        // sets both supply the name "x", the first call creates Procedure("x") holding one
        // PostScriptOperator and the second call adds another to it. The table then has one entry
        // for "x" that holds both operators.
        if (missing) {
            entry = new Procedure(name);
            // Every value this class puts in the table is a Procedure, which the cast on the next
            // statement depends on. A non-Procedure stored under the same name through getTable
            // would make that cast throw ClassCastException.
            table.add(name, entry);
        }
        ((Procedure) entry).add(new PostScriptOperator(name, operator, runnable));
    }

    /**
     * Runs the twenty-one registrations in a fixed order. That order decides both the order of the
     * operators list and the order in which operators that share a name are added to their
     * Procedure.
     */
    private Dictionary2 createTable() {
        // Starts empty, so at first every name misses in the static helper and gets a new
        // Procedure.
        Dictionary2 table = new Dictionary2();

        // LogicOperators -> comparisonOperators
        registerOperators(new LogicOperators(), table,
                new Operations.UnaryOperation<LogicOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(LogicOperators op) {
                        // Each mapper only selects which OperatorTables method builds the
                        // name-to-Runnable map for the set it is given. The generic
                        // registerOperators below does all the registration work.
                        return OperatorTables.comparisonOperators(op);
                    }
                });

        // ColorPalette -> typeAndAccessOperators
        registerOperators(new ColorPalette(), table,
                new Operations.UnaryOperation<ColorPalette, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(ColorPalette op) {
                        return OperatorTables.typeAndAccessOperators(op);
                    }
                });

        // DispatchOps -> controlOperators
        registerOperators(new DispatchOps(), table,
                new Operations.UnaryOperation<DispatchOps, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(DispatchOps op) {
                        return OperatorTables.controlOperators(op);
                    }
                });

        // DictionaryOperators2 -> dictionaryOperators
        registerOperators(new DictionaryOperators2(), table,
                new Operations.UnaryOperation<DictionaryOperators2, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(DictionaryOperators2 op) {
                        return OperatorTables.dictionaryOperators(op);
                    }
                });

        // GraphicsStateOperators -> graphicsStateOperators
        registerOperators(new GraphicsStateOperators(), table,
                new Operations.UnaryOperation<GraphicsStateOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(GraphicsStateOperators op) {
                        return OperatorTables.graphicsStateOperators(op);
                    }
                });

        // PathActions -> pathOperators
        registerOperators(new PathActions(), table,
                new Operations.UnaryOperation<PathActions, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(PathActions op) {
                        return OperatorTables.pathOperators(op);
                    }
                });

        // FileOperators -> fileOperators
        registerOperators(new FileOperators(), table,
                new Operations.UnaryOperation<FileOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(FileOperators op) {
                        return OperatorTables.fileOperators(op);
                    }
                });

        // FontOperators -> fontOperators
        registerOperators(new FontOperators(), table,
                new Operations.UnaryOperation<FontOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(FontOperators op) {
                        return OperatorTables.fontOperators(op);
                    }
                });

        // BoundsOperators -> cacheOperators
        registerOperators(new BoundsOperators(), table,
                new Operations.UnaryOperation<BoundsOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(BoundsOperators op) {
                        return OperatorTables.cacheOperators(op);
                    }
                });

        // FlagCommands -> virtualMemoryOperators
        registerOperators(new FlagCommands(), table,
                new Operations.UnaryOperation<FlagCommands, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(FlagCommands op) {
                        return OperatorTables.virtualMemoryOperators(op);
                    }
                });

        // ResourceOperators -> patternOperators
        registerOperators(new ResourceOperators(), table,
                new Operations.UnaryOperation<ResourceOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(ResourceOperators op) {
                        return OperatorTables.patternOperators(op);
                    }
                });

        // DictionaryOperators -> parameterOperators
        registerOperators(new DictionaryOperators(), table,
                new Operations.UnaryOperation<DictionaryOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(DictionaryOperators op) {
                        return OperatorTables.parameterOperators(op);
                    }
                });

        // DictionaryOps -> resourceOperators
        registerOperators(new DictionaryOps(), table,
                new Operations.UnaryOperation<DictionaryOps, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(DictionaryOps op) {
                        return OperatorTables.resourceOperators(op);
                    }
                });

        // PageDeviceOps -> pageOperators
        registerOperators(new PageDeviceOps(), table,
                new Operations.UnaryOperation<PageDeviceOps, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(PageDeviceOps op) {
                        return OperatorTables.pageOperators(op);
                    }
                });

        // DeviceOperators -> deviceOperators
        registerOperators(new DeviceOperators(), table,
                new Operations.UnaryOperation<DeviceOperators, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(DeviceOperators op) {
                        return OperatorTables.deviceOperators(op);
                    }
                });

        // ResourceOperators2 -> miscellaneousOperators
        registerOperators(new ResourceOperators2(), table,
                new Operations.UnaryOperation<ResourceOperators2, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(ResourceOperators2 op) {
                        return OperatorTables.miscellaneousOperators(op);
                    }
                });

        // NumericCalculator -> arithmeticOperators
        registerOperators(new NumericCalculator(), table,
                new Operations.UnaryOperation<NumericCalculator, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(NumericCalculator op) {
                        return OperatorTables.arithmeticOperators(op);
                    }
                });

        // StackCommands -> stackOperators
        registerOperators(new StackCommands(), table,
                new Operations.UnaryOperation<StackCommands, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(StackCommands op) {
                        return OperatorTables.stackOperators(op);
                    }
                });

        // StringCalculator -> stringOperators
        registerOperators(new StringCalculator(), table,
                new Operations.UnaryOperation<StringCalculator, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(StringCalculator op) {
                        return OperatorTables.stringOperators(op);
                    }
                });

        // StackOps -> arrayOperators
        registerOperators(new StackOps(), table,
                new Operations.UnaryOperation<StackOps, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(StackOps op) {
                        return OperatorTables.arrayOperators(op);
                    }
                });

        // PathCommands -> matrixOperators
        registerOperators(new PathCommands(), table,
                new Operations.UnaryOperation<PathCommands, Dictionary<String, Runnable>>() {
                    @Override
                    public Dictionary<String, Runnable> apply(PathCommands op) {
                        return OperatorTables.matrixOperators(op);
                    }
                });

        // The finished table is stored in operatorTable by the field initializer. It is built once
        // per registry instance.
        return table;
    }

    // Generic registerOperators variant: keeps the operator set and registers each of its named operators
    private <T extends OperatorBase> void registerOperators(T operator, Dictionary2 table,
            Operations.UnaryOperation<T, Dictionary<String, Runnable>> mapper) {
        // The set joins the context list before any of its names are registered. It is in the list
        // even if building or walking its map later throws.
        operators.addItem(operator);
        // Builds the set's map once, by calling the mapper on this exact instance, so each
        // Runnable comes from the same object that setContext will later update.
        Dictionary.EntryIterator iterator = mapper.apply(operator).entryIterator();
        // try/finally makes sure the iterator is disposed however the loop ends, whether by
        // running out of entries or by an exception.
        try {
            while (iterator.hasNext()) {
                // Entries are taken in the order the map's iterator gives them, which sets the
                // order within one set for any names that set repeats.
                DictionaryEntry entry = iterator.nextEntry();
                // Keys are cast to String and values to Runnable without a check. A map holding
                // other types throws ClassCastException here, and the finally block still disposes
                // the iterator.
                registerOperators(table, operator, (String) entry.getKey(), (Runnable) entry.getValue());
            }
        } finally {
            // Disposal comes after the last nextEntry call. It must not move into the loop,
            // because nextEntry would then be called on an iterator that has already been
            // released.
            iterator.dispose();
        }
    }
}
