package dialog;

import android.view.View;

public final class GuideTaskDismissListener implements View.OnClickListener {
    public final GuideTaskDialog dialog;

    public GuideTaskDismissListener(GuideTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
