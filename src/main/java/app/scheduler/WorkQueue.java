package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A lock-free circular buffer of 128 slots for {@link SchedulerTask} instances,
 * addressed by monotonically growing producer and consumer indexes.
 */
public final class WorkQueue {

    /** Buffer (cyclic array) of the queue. */
    public final AtomicReferenceArray<SchedulerTask> buffer =
            new AtomicReferenceArray<>(128);

    /** Index of the next element to take */
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    /**
     * consumerIndex and producerIndex only ever grow, and slot = index & 127. producerIndex -
     * consumerIndex is the element count, and it stays correct across int overflow because the
     * subtraction wraps too.
     */
    private volatile int consumerIndex;
    public static final AtomicReferenceFieldUpdater
            lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    private volatile Object lastScheduledTask;
    public static final AtomicIntegerFieldUpdater blockingTasksInBuffer_updater =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    /**
     * Counts buffered tasks whose context mode is 1. addTask, pollBuffer and tryExtractAt keep it
     * in step.
     */
    private volatile int blockingTasksInBuffer;
    public static final AtomicIntegerFieldUpdater producerIndexUpdater =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    private volatile int producerIndex;

    /**
     * Tries adding a task to the queue and returns:
     *     * null if added;
     *     * task that wasn't added otherwise.
     */
    public final SchedulerTask addTask(SchedulerTask task) {
        AtomicIntegerFieldUpdater producerIndexUpdater = WorkQueue.producerIndexUpdater;
        int producerIndex = producerIndexUpdater.get(this);
        int consumerIndex = consumerIndexUpdater.get(this);
        // The queue counts as full at 127, not 128, so one slot always stays free. The caller
        // keeps the rejected task.
        if (producerIndex - consumerIndex == 127) return task;
        // Task mode 1 marks a blocking task
        if (task.taskContext.a == 1) {
            // This is incremented before the slot is written, so the count can briefly run ahead
            // of the tasks that are visible.
            blockingTasksInBuffer_updater.incrementAndGet(this);
        }
        int index = producerIndexUpdater.get(this) & 127;
        // Wait until the consumer has cleared the slot
        while (buffer.get(index) != null) {
            Thread.yield();
        }
        // The slot is written before producerIndex is raised, so a consumer that sees the new
        // index also finds the task.
        buffer.lazySet(index, task);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    /**
     * Retrieves and removes the task at the head of the queue, or returns `null` if the queue is empty.
     */
    public final SchedulerTask pollBuffer() {
        while (true) {
            AtomicIntegerFieldUpdater consumerIndexUpdater = WorkQueue.consumerIndexUpdater;
            int tailLocal = consumerIndexUpdater.get(this);
            // Equal indexes mean the queue is empty.
            if (tailLocal - producerIndexUpdater.get(this) == 0) return null;
            int index = tailLocal & 127;
            // Claiming the index by CAS hands each slot to exactly one consumer. Losing the race
            // retries with a fresh index.
            if (consumerIndexUpdater.compareAndSet(this, tailLocal, tailLocal + 1)) {
                SchedulerTask value = buffer.getAndSet(index, null);
                // tryExtractAt may already have emptied this slot. The index is consumed anyway,
                // so move on to the next one.
                if (value == null) continue;
                if (value.taskContext.a == 1) {
                    blockingTasksInBuffer_updater.decrementAndGet(this);
                }
                return value;
            }
        }
    }

    /**
     * Removes the task only if its mode-1 flag equals prioritized. Returns null otherwise, or if
     * another thread took it first. Any index works because it is masked to a slot.
     */
    public final SchedulerTask tryExtractAt(int index, boolean prioritized) {
        int slot = index & 127;
        AtomicReferenceArray<SchedulerTask> buffer = this.buffer;
        SchedulerTask value = buffer.get(slot);
        if (value != null && (value.taskContext.a == 1) == prioritized) {
            do {
                if (buffer.compareAndSet(slot, value, null)) {
                    if (prioritized) {
                        blockingTasksInBuffer_updater.decrementAndGet(this);
                    }
                    return value;
                }
            } while (buffer.get(slot) == value);
        }
        return null;
    }
}
