/*
 * Turns rotation-vector sensor readings into a 4x4 rotation matrix relative to the first reading,
 * adjusted for the display rotation, and passes it with a roll angle to listeners. Each event
 * fills, remaps, rotates and multiplies matrices held in reused scratch arrays, so calls must not
 * overlap. Listeners receive the same rotationMatrix array every time, and it is overwritten on
 * the next event.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class OrientationSensorListener implements SensorEventListener {
    /**
     * Public and mutable: setting it back to false makes the next event capture a new reference.
     */
    public boolean referenceCaptured;
    public final RotationListener[] listeners;
    /**
     * 16 entries, so getRotationMatrixFromVector fills a 4x4 matrix usable with
     * android.opengl.Matrix.
     */
    public final float[] rotationMatrix = new float[16];
    public final float[] remappedMatrix = new float[16];
    public final float[] referenceMatrix = new float[16];
    public final float[] orientationAngles = new float[3];
    public final Display display;

    public OrientationSensorListener(Display display, RotationListener... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
        // Axis values as taken by SensorManager.remapCoordinateSystem.
        int axisX = 129;
        int axisY = 130;
        int rotation = this.display.getRotation();
        // Rotation 0 skips the display remap. Rotation 2 keeps the initial axis pair; rotations 1
        // and 3 (the quarter turns) swap in other pairs.
        if (rotation != 0) {
            if (rotation == 1) {
                axisX = 2;
                axisY = 129;
            } else if (rotation == 3) {
                axisX = 130;
                axisY = 1;
            } else if (rotation != 2) {
                // Any rotation outside 0 to 3 goes here; if the call returns, the event ends
                // without notifying anyone.
                Preconditions.throwIllegalState();
                return;
            }
            // remapCoordinateSystem needs separate input and output arrays, so the matrix is
            // copied aside and remapped back into rotationMatrix.
            float[] source = this.rotationMatrix;
            System.arraycopy(source, 0, this.remappedMatrix, 0, source.length);
            SensorManager.remapCoordinateSystem(this.remappedMatrix, axisX, axisY, this.rotationMatrix);
        }
        // This remap only serves getOrientation; remappedMatrix is overwritten again below.
        SensorManager.remapCoordinateSystem(this.rotationMatrix, 1, 131, this.remappedMatrix);
        SensorManager.getOrientation(this.remappedMatrix, this.orientationAngles);
        // Index 2 of the orientation result is the roll; the other two angles are not used.
        float roll = this.orientationAngles[2];
        // Rotates rotationMatrix in place by 90 degrees about the X axis before the reference is
        // applied.
        Matrix.rotateM(this.rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        // The first event's matrix becomes the reference, so later outputs are relative to the
        // starting pose.
        if (!this.referenceCaptured) {
            MatrixUtils.captureReference(this.referenceMatrix, this.rotationMatrix);
            this.referenceCaptured = true;
        }
        // multiplyMM gives undefined results when the output overlaps an input, so the left
        // operand is copied to remappedMatrix first.
        float[] rotated = this.rotationMatrix;
        System.arraycopy(rotated, 0, this.remappedMatrix, 0, rotated.length);
        Matrix.multiplyMM(this.rotationMatrix, 0, this.remappedMatrix, 0, this.referenceMatrix, 0);
        // Notifies the first two listeners.
        int i = 0;
        // Requires at least two listeners, or the array index throws; any beyond the second are
        // never called.
        while (i < 2) {
            this.listeners[i].onRotationChanged(this.rotationMatrix, roll);
            i++;
        }
    }
}
