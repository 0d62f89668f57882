/*
 * Holds a sparse linear combination of solver variables as a singly linked list laid out in
 * parallel arrays. Each slot stores a variable index in variables, its coefficient in constants
 * and the next slot in nextIndex. Entries stay sorted by ascending variable index, so every lookup
 * and insert walks from head. Each insert increments the variable's v and calls a(system); each
 * removal decrements v and calls b(system) only when asked. Freed slots are reused through the
 * tail and full bookkeeping before the arrays double.
 */
package unnamed;

import java.util.Arrays;

public final class LinkedVariableList {
    /**
     * Coefficient of the entry in the same slot; only meaningful for slots reachable from head.
     */
    public float[] constants;
    /**
     * Becomes true once tail reaches the last slot; from then on tail names a freed slot to reuse
     * instead of the next fresh one.
     */
    public boolean full = false;
    /**
     * Slot of the entry with the smallest variable index, or -1 when the list is empty.
     */
    public int head = -1;
    /**
     * Slot of the following entry in sorted order; -1 ends the chain.
     */
    public int[] nextIndex;
    /**
     * Variable index per slot, looked up in cache.o; removeVariable writes -1 into a slot it frees
     * so the slot search can find it.
     */
    public int[] variables;
    /**
     * Starts at 8 and doubles each time no slot is free, e.g. 8 to 16 to 32.
     */
    public int capacity = 8;
    public final yg cache;
    public final zg system;
    /**
     * While not full, tail+1 is the next fresh slot; it starts at -1 so the first insert uses slot
     * 0.
     */
    public int tail = -1;
    /**
     * Number of linked entries; every walk also stops after size steps, which bounds the loop even
     * if the chain is stale.
     */
    public int size = 0;

    public LinkedVariableList(zg system, yg cache) {
        this.variables = new int[this.capacity];
        this.nextIndex = new int[this.capacity];
        this.constants = new float[this.capacity];
        this.system = system;
        this.cache = cache;
    }

    /**
     * Calls b(system) on each linked variable that has a cache entry, then marks the list empty;
     * the arrays keep their old contents, and later inserts overwrite them from slot 0.
     */
    public final void clear() {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            va3 solverVariable = ((va3[]) this.cache.o)[this.variables[i]];
            if (solverVariable != null) {
                solverVariable.b(this.system);
            }
            i2++;
            i = this.nextIndex[i];
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Renders each entry in sorted order as " -> coefficient : variable"; an empty list gives "".
     */
    @Override
    public final String toString() {
        String str = "";
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            str = str.concat(" -> ") + this.constants[i] + " : ";
            str = str + ((va3[]) this.cache.o)[this.variables[i]];
            i2++;
            i = this.nextIndex[i];
        }
        return str;
    }

    /**
     * Adds f to the variable's coefficient. Values inside (-0.001, 0.001) count as zero, so adding
     * 0.0005 does nothing, and a sum landing in that band unlinks the entry. z decides whether
     * b(system) is called when that happens.
     */
    public final void addVariable(va3 solverVariable, float f, boolean z) {
        if (f > -0.001f && f < 0.001f) {
            return;
        }
        int i = this.head;
        // Empty list: the entry goes straight into slot 0, and tail advances from -1 to 0 unless
        // the list is already full.
        if (i == -1) {
            this.head = 0;
            this.constants[0] = f;
            this.variables[0] = solverVariable.m;
            this.nextIndex[0] = -1;
            solverVariable.v++;
            solverVariable.a(this.system);
            this.size++;
            if (this.full) {
                return;
            }
            int i2 = this.tail + 1;
            this.tail = i2;
            int[] iArr = this.variables;
            if (i2 >= iArr.length) {
                this.full = true;
                this.tail = iArr.length - 1;
                return;
            }
            return;
        }
        int i3 = 0;
        int i4 = -1;
        // i4 ends as the slot of the last entry with a smaller variable index, which is where a
        // new entry is linked after; it stays -1 when the new variable sorts first.
        while (i != -1 && i3 < this.size) {
            int i5 = this.variables[i];
            int i6 = solverVariable.m;
            if (i5 == i6) {
                float[] fArr = this.constants;
                // Example: an existing 0.5 plus -0.4995 gives 0.0005, which snaps to 0 and unlinks
                // the entry; 0.5 plus 0.25 simply stores 0.75.
                float f2 = fArr[i] + f;
                if (f2 > -0.001f && f2 < 0.001f) {
                    f2 = 0.0f;
                }
                fArr[i] = f2;
                if (f2 == 0.0f) {
                    // Unlinking either moves head forward or makes the predecessor i4 skip this
                    // slot.
                    if (i == this.head) {
                        this.head = this.nextIndex[i];
                    } else {
                        int[] iArr2 = this.nextIndex;
                        iArr2[i4] = iArr2[i];
                    }
                    if (z) {
                        solverVariable.b(this.system);
                    }
                    // When full, the freed slot is remembered in tail so the next insert can reuse
                    // it.
                    if (this.full) {
                        this.tail = i;
                    }
                    solverVariable.v--;
                    this.size--;
                    return;
                }
                return;
            }
            if (i5 < i6) {
                i4 = i;
            }
            i = this.nextIndex[i];
            i3++;
        }
        // Choose a slot: normally tail+1; when full, the remembered tail slot if it holds -1,
        // otherwise fall through to the scan for any -1 slot.
        int i7 = this.tail + 1;
        if (this.full) {
            i7 = this.tail;
            int[] iArr3 = this.variables;
            if (iArr3[i7] != -1) {
                i7 = iArr3.length;
            }
        }
        int[] iArr4 = this.variables;
        // The scan only runs when fewer entries exist than slots, so a free slot can exist.
        if (i7 >= iArr4.length && this.size < iArr4.length) {
            int i8 = 0;
            while (true) {
                int[] iArr5 = this.variables;
                if (i8 >= iArr5.length) {
                    break;
                }
                if (iArr5[i8] == -1) {
                    i7 = i8;
                    break;
                }
                i8++;
            }
        }
        int[] iArr6 = this.variables;
        // No free slot: capacity doubles and the first new slot is used. For example, with 8 slots
        // i7 becomes 8 and tail is set to 7, so the increment below brings tail to 8.
        if (i7 >= iArr6.length) {
            i7 = iArr6.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = i7 - 1;
            this.constants = Arrays.copyOf(this.constants, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
        }
        this.variables[i7] = solverVariable.m;
        this.constants[i7] = f;
        // Link after the predecessor found in the walk, or at the front when none was smaller,
        // which keeps the ascending order.
        if (i4 != -1) {
            int[] iArr7 = this.nextIndex;
            iArr7[i7] = iArr7[i4];
            iArr7[i4] = i7;
        } else {
            this.nextIndex[i7] = this.head;
            this.head = i7;
        }
        solverVariable.v++;
        solverVariable.a(this.system);
        this.size++;
        // Tail only advances while slots are handed out in sequence; reaching the array end sets
        // full and clamps tail to the last slot.
        if (!this.full) {
            this.tail++;
        }
        int i9 = this.tail;
        int[] iArr8 = this.variables;
        if (i9 >= iArr8.length) {
            this.full = true;
        }
        if (this.tail >= iArr8.length) {
            this.full = true;
            this.tail = iArr8.length - 1;
        }
    }

    /**
     * Returns the variable at list position i, counted from 0 in sorted order, or null when i is
     * past the end; the cost grows with i because it walks from head.
     */
    public final va3 getVariable(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return ((va3[]) this.cache.o)[this.variables[i2]];
            }
            i2 = this.nextIndex[i2];
            i3++;
        }
        return null;
    }

    /**
     * Coefficient at list position i in sorted order, or 0 when i is past the end.
     */
    public final float getVariableValue(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.constants[i2];
            }
            i2 = this.nextIndex[i2];
            i3++;
        }
        return 0.0f;
    }

    /**
     * Coefficient for the given variable, or 0 when it is absent, which matches how zero
     * coefficients are removed rather than stored.
     */
    public final float getVariableValue(va3 solverVariable) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.m) {
                return this.constants[i];
            }
            i = this.nextIndex[i];
            i2++;
        }
        return 0.0f;
    }

    /**
     * Replaces the coefficient instead of adding to it. A value of 0 removes the entry and calls
     * b(system). An existing entry just gets the new value without touching v. Otherwise a new
     * entry is inserted as in addVariable. Unlike addVariable, small nonzero values such as 0.0005
     * are stored, not snapped to zero.
     */
    public final void setVariable(va3 solverVariable, float f) {
        if (f == 0.0f) {
            removeVariable(solverVariable, true);
            return;
        }
        int i = this.head;
        if (i == -1) {
            this.head = 0;
            this.constants[0] = f;
            this.variables[0] = solverVariable.m;
            this.nextIndex[0] = -1;
            solverVariable.v++;
            solverVariable.a(this.system);
            this.size++;
            if (this.full) {
                return;
            }
            int i2 = this.tail + 1;
            this.tail = i2;
            int[] iArr = this.variables;
            if (i2 >= iArr.length) {
                this.full = true;
                this.tail = iArr.length - 1;
                return;
            }
            return;
        }
        int i3 = 0;
        int i4 = -1;
        while (i != -1 && i3 < this.size) {
            // Replacing an existing coefficient keeps its slot and position, so no link or counter
            // changes are needed.
            if (this.variables[i] == solverVariable.m) {
                this.constants[i] = f;
                return;
            }
            if (this.variables[i] < solverVariable.m) {
                i4 = i;
            }
            i = this.nextIndex[i];
            i3++;
        }
        int i5 = this.tail + 1;
        if (this.full) {
            i5 = this.tail;
            int[] iArr2 = this.variables;
            if (iArr2[i5] != -1) {
                i5 = iArr2.length;
            }
        }
        int[] iArr3 = this.variables;
        if (i5 >= iArr3.length && this.size < iArr3.length) {
            int i6 = 0;
            while (true) {
                int[] iArr4 = this.variables;
                if (i6 >= iArr4.length) {
                    break;
                }
                if (iArr4[i6] == -1) {
                    i5 = i6;
                    break;
                }
                i6++;
            }
        }
        int[] iArr5 = this.variables;
        if (i5 >= iArr5.length) {
            i5 = iArr5.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = i5 - 1;
            this.constants = Arrays.copyOf(this.constants, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
        }
        this.variables[i5] = solverVariable.m;
        this.constants[i5] = f;
        if (i4 != -1) {
            int[] iArr6 = this.nextIndex;
            iArr6[i5] = iArr6[i4];
            iArr6[i4] = i5;
        } else {
            this.nextIndex[i5] = this.head;
            this.head = i5;
        }
        solverVariable.v++;
        solverVariable.a(this.system);
        // Unlike addVariable, full is also set when size reaches the array length, e.g. on the 8th
        // entry in an 8-slot array.
        int i7 = this.size + 1;
        this.size = i7;
        if (!this.full) {
            this.tail++;
        }
        int[] iArr7 = this.variables;
        if (i7 >= iArr7.length) {
            this.full = true;
        }
        if (this.tail >= iArr7.length) {
            this.full = true;
            this.tail = iArr7.length - 1;
        }
    }

    /**
     * Unlinks the variable, marks its slot -1 for reuse and returns its old coefficient; returns 0
     * when the list is empty or the variable is absent.
     */
    public final float removeVariable(va3 solverVariable, boolean z) {
        int i = this.head;
        if (i == -1) {
            return 0.0f;
        }
        int i2 = 0;
        // i3 trails one slot behind i so the predecessor's link can be redirected around the
        // removed slot.
        int i3 = -1;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.m) {
                if (i == this.head) {
                    this.head = this.nextIndex[i];
                } else {
                    int[] iArr = this.nextIndex;
                    iArr[i3] = iArr[i];
                }
                if (z) {
                    solverVariable.b(this.system);
                }
                solverVariable.v--;
                this.size--;
                this.variables[i] = -1;
                // As in addVariable, a full list remembers the freed slot in tail for the next
                // insert.
                if (this.full) {
                    this.tail = i;
                }
                return this.constants[i];
            }
            i3 = i;
            i = this.nextIndex[i];
            i2++;
        }
        return 0.0f;
    }

    /**
     * Counts linked entries, not allocated slots.
     */
    public final int getSize() {
        return this.size;
    }
}
