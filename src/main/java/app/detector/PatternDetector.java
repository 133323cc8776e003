/*
 * Searches a binarized image for regions framed by a start pattern on the left and a stop pattern
 * on the right, each followed down many rows. detect gathers candidates and, if none turn up,
 * repeats the search on a copy turned 180 degrees. collectCandidates walks down the image through
 * scanBothSides, which runs scanSide for the start pattern and then for the stop pattern from
 * where the first ended. scanSide locates rows with scanRun, which judges run widths with
 * computeVariance.
 */
package app.detector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class PatternDetector {
    /**
     * scanSide returns top start, top end, bottom start and bottom end. The start pattern lands in
     * slots 0, 4, 1, 5 and the stop pattern in 6, 2, 7, 3, so slots 0-3 hold the outer corners and
     * 4-7 the inner ones.
     */
    private static final int[] LEFT_ORDER = {0, 4, 1, 5};
    private static final int[] RIGHT_ORDER = {6, 2, 7, 3};
    /**
     * Relative run widths, alternating set and unset and beginning with a set run. The start
     * pattern spans 17 units over 8 runs and the stop pattern 18 units over 9 runs.
     */
    private static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    private static void copyPoints(ResultPoint[] to, ResultPoint[] from, int[] order) {
        for (int i=0; i<order.length; i++) {
            to[order[i]] = from[i];
        }

    }

    /**
     * Scans top-down for eight-point candidates; when multiple is false, returns after the first
     * one.
     */
    private static List collectCandidates(boolean multiple, BitMatrix matrix) {
        List candidates = new ArrayList();

        int row = 0;
        int column = 0;
        boolean foundInRow = false;

        while (row < matrix.getHeight()) {
            ResultPoint[] result = scanBothSides(matrix, row, column);

            // Neither the outer top-left nor the outer bottom-right was found. The search ends if
            // this pass along the rows found nothing; otherwise it drops below the candidates
            // found so far.
            if (result[0] == null && result[3] == null) {
                if (!foundInRow) {
                    return candidates;
                }
            }
            else {
                candidates.add(result);

                if (!multiple) {
                    return candidates;
                }

                // The next scan begins at the stop pattern's top end, or at the start pattern's
                // top end when no stop pattern was found, to look for another region further
                // right.
                if (result[2] != null) {
                    column = (int)result[2].getX();
                    row = (int)result[2].getY();
                }
                else {
                    column = (int)result[4].getX();
                    row = (int)result[4].getY();
                }

                foundInRow = true;

                continue;
            }

            // continue below the lowest point found so far
            for (Object o : candidates) {
                ResultPoint[] points = (ResultPoint[])o;

                if (points[1] != null) {
                    row = (int)Math.max(row, points[1].getY());
                }

                if (points[3] != null) {
                    row = Math.max(row, (int)points[3].getY());
                }
            }

            // Skips 5 rows, the same step scanSide uses while probing, and restarts from the left
            // edge.
            row = row + 5;

            column = 0;
            foundInRow = false;
        }

        return candidates;
    }

    public static DetectionResult detect(BinaryBitmap source, Map hints, boolean multiple) throws NotFoundException {
        BitMatrix matrix = source.getBlackMatrix();

        List candidates = collectCandidates(multiple, matrix);

        // Rotating a clone leaves the source's matrix untouched. The returned result carries
        // whichever matrix the points were found in.
        if (candidates.isEmpty()) {
            // retry on a transformed copy of the matrix
            matrix = matrix.clone();
            matrix.rotate180();

            candidates = collectCandidates(multiple, matrix);
        }

        return new DetectionResult(matrix, candidates);
    }

    // Returns the start and end column of the pattern in the row, or null.
    private static int[] scanRun(BitMatrix matrix, int column, int row, int width, boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);

        // step back over at most three set pixels
        int steps = 0;
        // steps++ >= 3 lets the column move left at most three times, so a pattern that starts
        // just left of the given column is still caught.
        while (matrix.get(column, row) && column > 0) {
            if (steps++ >= 3) {
                break;
            }

            column--;
        }

        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;

        int counterPosition = 0;

        int patternStart = column;
        int x = column;

        while (x < width) {
            if (matrix.get(x, row) != isWhite) {
                counters[counterPosition]++;
            }
            else {
                // When every run is measured and there is no match, the first two runs (one of
                // each colour) are dropped and the rest shift left. The window thus slides by a
                // pair and keeps colour parity. For the start pattern, runs 3-8 become 1-6, and
                // patternStart moves past the dropped widths.
                if (counterPosition == patternLength - 1) {
                    if (computeVariance(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{ patternStart, x };
                    }

                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                }
                else {
                    counterPosition++;
                }

                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }

            x++;
        }


        // Catches a pattern whose last run reaches the right edge, where no colour change closes
        // it.
        if (counterPosition == patternLength - 1 && computeVariance(counters, pattern, 0.8f) < 0.42f) {
            return new int[] { patternStart, x - 1 };
        }


        return null;
    }

    /**
     * Returns top start, top end, bottom start and bottom end, or all nulls.
     */
    private static ResultPoint[] scanSide(BitMatrix matrix, int rows, int columns, int startRow, int startColumn, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];

        boolean hasMark = false;
        int counters[] = new int[pattern.length];
        int[] mark = null;

        while (startRow < rows) {
            mark = scanRun(matrix, startColumn, startRow, columns, false, pattern, counters);

            if (mark != null) {
                hasMark = true;

                // move up while the pattern is still found
                while (startRow > 0) {
                    // Climbs while the row above still matches, so result[0] and result[1] mark
                    // the pattern's top row.
                    int[] temp = scanRun(matrix, startColumn, startRow-1, columns, false, pattern, counters);
                    if (temp == null) {
                        break;
                    }

                    startRow--;
                    mark = temp;
                }

                result[0] = new ResultPoint(mark[0], startRow);
                result[1] = new ResultPoint(mark[1], startRow);

                break;
            }

            startRow += 5;
        }

        int firstRow = startRow;
        startRow++;

        if (hasMark) {
            int[] current = new int[] { (int)result[0].getX(), (int)result[1].getX() };

            int errors = 0;

            while (startRow < rows) {
                mark = scanRun(matrix, current[0], startRow, columns, false, pattern, counters);

                // A row continues the pattern only if both ends lie within 5 pixels of the last
                // match. Up to 26 misses in a row are absorbed before the walk stops.
                if (mark != null && Math.abs(current[0] - mark[0]) < 5 && Math.abs(current[1] - mark[1]) < 5) {
                    current = mark;
                    errors = 0;
                }
                else {
                    if (errors > 25) {
                        break;
                    }

                    errors++;
                }

                startRow++;
            }

            // Back to the last matching row: a match at 100 with misses through 127 breaks at
            // startRow 127 with errors 26, giving 100.
            startRow -= (errors+1);

            // The same subtraction holds when the walk runs off the bottom. With 200 rows, a last
            // match at 199 and no misses, startRow 200 minus 1 gives 199.
            result[2] = new ResultPoint(current[0], startRow);
            result[3] = new ResultPoint(current[1], startRow);

        }

        // Shapes under 10 rows tall are discarded. When nothing matched, startRow is only one past
        // firstRow, so the result stays all null.
        if (startRow - firstRow < 10) {
            Arrays.fill(result, null);
        }

        return result;
    }

    /**
     * The stop pattern is sought from the start pattern's top end. It must therefore lie at or
     * below that row and to its right, apart from scanRun's short step back.
     */
    private static ResultPoint[] scanBothSides(BitMatrix matrix, int row, int column) {
        int rows = matrix.getHeight();
        int columns = matrix.getWidth();

        ResultPoint[] result = new ResultPoint[8];

        copyPoints(result, scanSide(matrix, rows, columns, row, column, START_PATTERN), LEFT_ORDER);

        if (result[4] != null) {
            row = (int)result[4].getY();
            column = (int)result[4].getX();
        }

        copyPoints(result, scanSide(matrix, rows, columns, row, column, STOP_PATTERN), RIGHT_ORDER);

        return result;
    }

    /**
     * Returns the mean deviation per pixel. It returns infinity when the runs total fewer pixels
     * than pattern units or when any run strays more than maxIndividual units. For the start
     * pattern, runs {17,2,2,2,2,2,2,5} total 34 over 17 units, giving unit 2 and limit 1.6.
     * Deviations 1,0,0,0,0,0,0,1 then give 2/34, about 0.06, under scanRun's 0.42.
     */
    private static float computeVariance(int[] samples, int[] pattern, float maxIndividual)
    {
        int totalWidth = 0;
        int patternUnits = 0;

        for (int i=0, length = samples.length; i<length; i++) {
            totalWidth += samples[i];
            patternUnits += pattern[i];
        }

        if (totalWidth < patternUnits) {
            return Float.POSITIVE_INFINITY;
        }

        float unit = totalWidth/(float)patternUnits;
        float totalVariance = 0.0f;
        float maxVariance = unit * maxIndividual;

        for (int i=0, length=samples.length; i<length; i++) {
            int runWidth = samples[i];
            float expectedWidth = pattern[i]*unit;

            float individualVariance = (runWidth > expectedWidth) ? runWidth - expectedWidth : expectedWidth - runWidth;

            if (individualVariance > maxVariance) {
                return Float.POSITIVE_INFINITY;
            }

            totalVariance += individualVariance;
        }

        return totalVariance/totalWidth;
    }
}
