/*
 * Checks that data binding picks the landscape binding class for wizards_2 under the land
 * qualifier. Also checks that LayoutBinderFactory.createBinding returns null for a layout it has
 * no binding for, fails with a fixed message on an untagged view, and throws
 * IllegalArgumentException when the tag names a different layout.
 */
package android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.ixmera.android.uiapptemplate2.R;
import com.ixmera.android.uiapptemplate2.databinding.Wizards2LandBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutBinderFactoryTest {

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutGetsTheLandBinding() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.wizards_2, null) instanceof Wizards2LandBinding);
    }

    @Test
    public void unknownLayoutGivesNullAndBadTagsThrow() {
        LayoutBinderFactory factory = new LayoutBinderFactory();
        View view = new View(RuntimeEnvironment.getApplication());
        // The view has no tag yet, so getting null rather than an exception shows that mi_slide is
        // rejected before the tag is examined.
        assertNull(factory.createBinding(null, view, R.layout.mi_slide));
        assertEquals("view must have a tag",
                assertThrows(RuntimeException.class, () -> factory.createBinding(null, view, R.layout.wizards_1)).getMessage());
        // The tag names wizards_2 while wizards_1 is requested, so the layout and the tag
        // disagree.
        view.setTag("layout/wizards_2_0");
        assertThrows(IllegalArgumentException.class, () -> factory.createBinding(null, view, R.layout.wizards_1));
    }
}
