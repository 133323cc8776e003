/*
 * Pairs the bit matrix that was searched, possibly a rotated copy, with the list of eight-point
 * candidate arrays found in it.
 */
package app.detector;

import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class DetectionResult
{
    private final BitMatrix matrix;
    private final List points;

    public DetectionResult(BitMatrix matrix, List points)
    {
        this.matrix = matrix;
        this.points = points;
    }

    public BitMatrix getMatrix()
    {
        return this.matrix;
    }

    public List getPoints()
    {
        return this.points;
    }
}
