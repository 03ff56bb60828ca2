package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * A cache of trees loaded from a stream.
 */
public final class TaskQueue
{
    // Whether the queue is active.
    private boolean running;

    // Loaded task list.
    private Vector tasks;

    // Currently processing loader.
    private TreeLoader current;

    // The instance.
    protected static TaskQueue instance;

    private NodeFactory factory;

    /**
     * Builds the queue.
     */
    private TaskQueue(NodeFactory factory)
    {
        this.factory = factory;
    }

    /**
     * Nothing happens until load sets running. Each call either advances the current loader once,
     * or picks a ready one and processes it immediately.
     */
    public final void process()
    {
        processing:
        while (true)
        {
            if (!running) return;

            if (current != null)
            {
                // true keeps this loader current for the next call.
                if (current.process(factory)) return;

                current.prepare();

                // An unfinished loader goes back to the end of the list. Since the scan runs from
                // the end, it is checked first next time.
                if (!current.isDone())
                {
                    tasks.addElement(current);
                }

                current = null;

                return;
            }

            {
                // The scan runs backward and stops as soon as running turns false.
                for (int i = tasks.size() - 1; i >= 0 && running; i--)
                {
                    TreeLoader tl = (TreeLoader) tasks.elementAt(i);

                    // The first ready task becomes the current one and is
                    // processed right away.
                    if (tl.prepare())
                    {
                        current = tl;
                        tasks.removeElementAt(i);
                        continue processing;
                    }
                }
            }
            return;
        }
    }

    /**
     * Only the first call's factory is used. Later arguments are ignored.
     */
    public static TaskQueue getInstance(NodeFactory factory)
    {
        if (instance == null)
        {
            instance = new TaskQueue(factory);
        }
        return instance;
    }

    /**
     * Loads a task list from the given stream and pushes it into the cache.
     */
    @SneakyThrows
    public final void load(DataInputStream in, int index)
    {
        // Loading drops every earlier task and the current loader.
        running = true;

        if (tasks == null)
        {
            // Instantiate the cache.
            tasks = new Vector();
        }
        else
        {
            tasks.removeAllElements();
        }

        current = null;

        // Read the number of entries.
        int count = in.readInt();
        byte id;
        int length;

        // Read the tasks.
        for (int i = 0; i < count; i++)
        {
            // Each record has a byte id, an unsigned short length, then its body. Bodies that do
            // not match are skipped by length.
            id = in.readByte();
            length = in.readUnsignedShort();

            // The id is a signed byte, so ids above 127 read as negative and cannot match such an
            // index. If nothing matches, the list stays empty.
            if (index == id)
            {
                // The matching body is read by its own counts, not by length, and the reading
                // stops after it.
                readTasks(in);
                break;
            }
            else
            {
                in.readFully(new byte[length]);
            }
        }
    }

    private void readTasks(DataInputStream in) throws IOException
    {
        // Read the count.
        int numEntries = in.readInt();

        // Load the script.
        for (int entry = 0; entry < numEntries; entry++)
        {
            tasks.addElement(TreeLoader.read(in, factory));
        }
    }

    final boolean acceptCondition(Condition condition)
    {
        // An id of -1 marks a composite that is evaluated here. Other ids, and -1 conditions of
        // other types, go to the factory.
        if (condition.id == -1)
        {
            if (condition instanceof AllCondition)
            {
                return ((AllCondition) condition).isSatisfied();
            }
            else if (condition instanceof AnyCondition)
            {
                return ((AnyCondition) condition).anyMet();
            }
        }
        return factory.acceptCondition(condition);
    }
}
