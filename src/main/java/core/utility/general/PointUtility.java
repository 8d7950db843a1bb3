/*
 * Holds an integer 2D point and static helpers for lines through two points and for rectangle
 * tests. Lines take the form y = a*x + b from LineA and LineB, and vertical lines (equal x) go
 * through separate branches. -750511 is the default coordinate and also the value several helpers
 * return when their line case does not apply. CheckTwoPoint reorders two corners in place, and the
 * axis-aligned rectangle tests rely on it, so those tests change the points passed in.
 */
package core.utility.general;

public class PointUtility
{
    public int x = -750511, y = -750511;

    public PointUtility()
    {
        x = -750511;
        y = -750511;
    }

    public PointUtility(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public static boolean Equal(PointUtility p1, PointUtility p2)
    {
        return (p1.x == p2.x && p1.y == p2.y);
    }

    public static boolean CheckLine(PointUtility p1, PointUtility p2)
    {
        return (p1.x != p2.x);
    }

    public static int Line(PointUtility p1, PointUtility p2)
    {
        if (PointUtility.CheckLine(p1, p2) == false)
            return p1.x;
        else
            return -750511;
    }

    /**
     * Slope a = (y1 - y2) / (x1 - x2) in float; for (0,1) and (2,5) it gives -4 / -2 = 2.
     */
    public static float LineA(PointUtility p1, PointUtility p2)
    {
        if (PointUtility.CheckLine(p1, p2))
            return (float) (p1.y - p2.y) / (float) (p1.x - p2.x);
        else
            return -750511;
    }

    /**
     * Intercept b = (x1*y2 - x2*y1) / (x1 - x2), which equals y1 - a*x1; for (0,1) and (2,5) it
     * gives -2 / -2 = 1, so the line is y = 2x + 1.
     */
    public static float LineB(PointUtility p1, PointUtility p2)
    {
        if (PointUtility.CheckLine(p1, p2))
            return (float) (p1.x * p2.y - p2.x * p1.y) / (float) (p1.x - p2.x);
        else
            return -750511;
    }

    public static boolean InLine(PointUtility p, PointUtility p1, PointUtility p2)
    {
        // Uses exact float equality, so a point on the line can be reported off it when a or b
        // carries rounding error.
        if (PointUtility.CheckLine(p1, p2))
            return p.x * PointUtility.LineA(p1, p2) + PointUtility.LineB(p1, p2) - p.y == 0;
        else
            return p.x == p1.x;
    }

    public static String ToString(PointUtility a, PointUtility b)
    {
        return String.valueOf(a.x) + "," + String.valueOf(a.y) + " - " + String.valueOf(b.x) + "," + String.valueOf(b.y);
    }

    //point và 2 điểm của line
    //-1 = trên
    //1 = dưới
    public static int ValuePointCompareWithLine(PointUtility p, PointUtility pf, PointUtility pl)
    {
        // Returns a*x + b - y cast to int and truncated toward zero, not just -1 or 1. The result
        // is positive when y is below the line, negative when above, and 0 on the line or within
        // less than 1 of it; for y = 2x + 1 and p = (1,1) it returns 2.
        if (PointUtility.CheckLine(pf, pl))
            return (int) (p.x * PointUtility.LineA(pf, pl)
                    + PointUtility.LineB(pf, pl) - p.y);
        else
            return p.x - pf.x;
    }

    //2 điểm line1 và 2 điểm line2
    public static boolean PointInRectangle(PointUtility p, PointUtility l1f, PointUtility l1l, PointUtility l2f, PointUtility l2l)
    {
        // The point counts as inside when it lies between or on lines l1 and l2, and also between
        // or on the lines l1f-l2l and l1l-l2f; a zero product means it sits on an edge.
        return PointUtility.ValuePointCompareWithLine(p, l1f, l1l) * PointUtility.ValuePointCompareWithLine(p, l2f, l2l) <= 0
                && PointUtility.ValuePointCompareWithLine(p, l1f, l2l) * PointUtility.ValuePointCompareWithLine(p, l1l, l2f) <= 0;
    }

    public static boolean CheckTwoPoint(PointUtility p1, PointUtility p2)
    {
        // Returns false when the corners share an x or a y, since they span no area. Otherwise it
        // swaps coordinates in place by add and subtract so that p1 becomes the minimum corner: p1
        // = (5,1) and p2 = (2,3) become p1 = (2,1) and p2 = (5,3).
        if (p1.x == p2.x)
            return false;
        if (p1.y == p2.y)
            return false;
        if (p1.x > p2.x)
        {
            p1.x += p2.x;
            p2.x = p1.x - p2.x;
            p1.x -= p2.x;
        }
        if (p1.y > p2.y)
        {
            p1.y += p2.y;
            p2.y = p1.y - p2.y;
            p1.y -= p2.y;
        }

        return true;
    }

    public static boolean PointInRectangle(PointUtility p, PointUtility a, PointUtility b)
    {
        // Bounds are inclusive; corners that share a row or column always give false.
        if (PointUtility.CheckTwoPoint(a, b))
            return (p.x >= a.x && p.x <= b.x && p.y >= a.y && p.y <= b.y);

        return false;
    }

    //1 = cắt nhau Pointer: rectangle
    @SuppressWarnings("unused")
    public static boolean CollisionSquare(PointUtility La, PointUtility Ra, PointUtility Lb, PointUtility Rb)
    {
        // Both corner pairs are normalized in place first; touching edges still count as a
        // collision, because only strict gaps return false.
        if (PointUtility.CheckTwoPoint(La, Ra) == false)
            return false;
        if (PointUtility.CheckTwoPoint(Lb, Rb) == false)
            return false;
        if (Ra.x < Lb.x) //A bên Trái so với B
            return false;
        if (La.x > Rb.x) //A bên Phải so với B
            return false;
        if (Ra.y < Lb.y) //A bên Dưới so với B
            return false;
        if (La.y > Rb.y) //A bên Trên so với B
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Each coordinate is followed by a fixed marker string, unlike the comma format of the
        // static ToString.
        return String.valueOf(x) + "@#lee*" + String.valueOf(y) + "@#lee*";
    }
}
