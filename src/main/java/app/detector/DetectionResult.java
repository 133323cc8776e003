package app.detector;

import c2.b_2;

import java.util.List;

/**
 * The matrix that was scanned and the eight-point candidates found in it.
 */
public final class DetectionResult
{
    private final b_2 matrix;
    private final List points;

    public DetectionResult(b_2 matrix, List points)
    {
        this.matrix = matrix;
        this.points = points;
    }

    public b_2 getMatrix()
    {
        return this.matrix;
    }

    public List getPoints()
    {
        return this.points;
    }
}
