/*
 * A composite condition that is met when TaskQueue.instance accepts any one of its parts, checked
 * in array order and stopping at the first accepted one.
 */
package unnamed;

public final class AnyCondition extends Condition {

    private Condition[] parts;

    public AnyCondition(Condition[] conditions) {
        super((short)-1);
        this.parts = conditions;
    }

    public final boolean anyMet() {
        // A null parts array is never met.
        if (this.parts == null) {
            return false;
        }
        int i = 0;
        while (i < this.parts.length) {
            if (TaskQueue.instance.acceptCondition(this.parts[i])) {
                return true;
            }
            ++i;
        }
        return false;
    }
}
