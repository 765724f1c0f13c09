/*
 * Edge-specific geometry for a side sheet: each override returns a left-edge formula when edge is
 * 0 and a right-edge formula otherwise, reading size and offset fields of the behavior. Code
 * holding the base type, such as MarginAnimatorListener, can then work the same way for either
 * side.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import kotlin.reflect.n_2;

/**
 * 側別差異的內層類別，將 switch(edge) 所有 dispatch 點集中。
 */
public final class SideEdgeStrategy extends n_2 {

    /**
     * Any value other than 0 takes the right-edge branch in every method.
     */
    public final int edge; // 0=Left, 1=Right
    public final SideSheetBehavior behavior;

    public SideEdgeStrategy(SideSheetBehavior behavior, int edge) {
        super();
        this.edge = edge;
        this.behavior = behavior;
    }

    @Override
    public int A(CoordinatorLayout parentView) {
        return switch (edge) {
            case 0 -> parentView.getLeft();
            default -> parentView.getRight();
        };
    }

    @Override
    public boolean F(float yVelocity) {
        return switch (edge) {
            // The left edge treats a positive velocity as true, the right edge a negative one;
            // zero is false for both.
            case 0 -> yVelocity > 0.0f;
            default -> yVelocity < 0.0f;
        };
    }

    @Override
    public int v() {
        return switch (edge) {
            // Clamped at zero; for the right edge, m 1080, l 300 and o 16 give 764.
            case 0 -> Math.max(0, behavior.n + behavior.o);
            default -> Math.max(0, behavior.m - behavior.l - behavior.o);
        };
    }

    /**
     * u returns the same margin as this method for each edge.
     */
    @Override
    public int d(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return switch (edge) {
            case 0 -> marginLayoutParams.leftMargin;
            default -> marginLayoutParams.rightMargin;
        };
    }

    @Override
    public int B() {
        return switch (edge) {
            case 0 -> 1;
            default -> 0;
        };
    }

    @Override
    public int w() {
        return switch (edge) {
            // For the left edge, l 300 and o 16 give -316.
            case 0 -> -behavior.l - behavior.o;
            default -> behavior.m;
        };
    }

    @Override
    public int x() {
        return switch (edge) {
            case 0 -> behavior.o;
            default -> behavior.m;
        };
    }

    @Override
    public int y() {
        return switch (edge) {
            case 0 -> -behavior.l;
            // The right edge reuses v(), so it keeps the same zero clamp.
            default -> v();
        };
    }

    @Override
    public int z(View child) {
        return switch (edge) {
            case 0 -> child.getRight() + behavior.o;
            default -> child.getLeft() - behavior.o;
        };
    }

    @Override
    public boolean H(View sheet) {
        return switch (edge) {
            // Integer division: left with v 316 and w -316 gives threshold 316; right with v 764
            // and m 1080 gives 922.
            case 0 -> sheet.getRight() < (v() - w()) / 2;
            default -> sheet.getLeft() > (v() + behavior.m) / 2;
        };
    }

    @Override
    public boolean I(float xVelocity, float yVelocity) {
        return switch (edge) {
            // Both edges use one test: horizontal speed must exceed vertical speed and also 500 in
            // magnitude.
            case 0 -> Math.abs(xVelocity) > Math.abs(yVelocity)
                    && Math.abs(xVelocity) > 500;
            default -> Math.abs(xVelocity) > Math.abs(yVelocity)
                    && Math.abs(xVelocity) > 500;
        };
    }

    @Override
    public boolean W(View child, float finalPosition) {
        return switch (edge) {
            // Projects the relevant child edge by finalPosition times k and checks whether the
            // result lies more than 0.5 from zero.
            case 0 -> Math.abs(child.getLeft() + (finalPosition * behavior.k)) > 0.5f;
            default -> Math.abs(child.getRight() + (finalPosition * behavior.k)) > 0.5f;
        };
    }

    @Override
    public void a0(ViewGroup.MarginLayoutParams marginLayoutParams, int value) {
        switch (edge) {
            case 0 -> marginLayoutParams.leftMargin = value;
            default -> marginLayoutParams.rightMargin = value;
        }
    }

    @Override
    public void b0(ViewGroup.MarginLayoutParams marginLayoutParams, int outerEdge, int offset) {
        switch (edge) {
            case 0 -> {
                // Both branches skip the update when outerEdge exceeds m; the left stores offset
                // as given, while the right stores the gap, so m 1080 and outerEdge 1000 give 80.
                if (outerEdge <= behavior.m) {
                    marginLayoutParams.leftMargin = offset;
                }
            }
            default -> {
                if (outerEdge <= behavior.m) {
                    marginLayoutParams.rightMargin = behavior.m - outerEdge;
                }
            }
        }
    }

    @Override
    public int u(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return switch (edge) {
            case 0 -> marginLayoutParams.leftMargin;
            default -> marginLayoutParams.rightMargin;
        };
    }

    @Override
    public float e(int outerOffset) {
        return switch (edge) {
            // Left: w -316, v 316 and outerOffset 0 give 0.5; right: m 1080, v 764 and outerOffset
            // 922 give 0.5. A zero span yields Infinity or NaN rather than throwing.
            case 0 -> (outerOffset - w())
                    / (float) (v() - w());
            default -> (behavior.m - outerOffset)
                    / (float) (behavior.m - v());
        };
    }
}
