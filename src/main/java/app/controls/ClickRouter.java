/*
 * Dispatches a click by an action code set at construction. The actions are forward navigation in
 * Surf's WebView, finishing a history screen, or handing the click to static or instance handlers
 * of ad and wall widgets. Codes outside 1 to 5 go to a BaseVideoActivity's retry handler, so the
 * target must match the type expected by the code.
 */
package app.controls;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickRouter implements View.OnClickListener {
	public final int action;
public final Object target;
	@Override
	public final void onClick(View view) {
		switch (action) {
			case 1:
				com.welrilin.coinser.helper.Surf surf = ((com.welrilin.coinser.helper.Surf) target);
				// Goes forward only when history allows it, so at the newest page the click does
				// nothing.
				if (surf.webView.canGoForward())
					surf.webView.goForward();

				break;
			case 2:
				com.welrilin.coinser.wHistory history = ((com.welrilin.coinser.wHistory) target);
				int initFlag = com.welrilin.coinser.wHistory.INIT_FLAG;
				history.finish();
				break;
			case 3:
				com.alrebex.ow.mvp.view.fragment.adapter.QuestionAnswerAdapter.onQuestionClick((com.alrebex.ow.mvp.view.fragment.adapter.QuestionAnswerAdapter.QAItemViewHolder) target, view);
				break;
			case 4:
				com.alrebex.ow.widget.RXWallNavigation.handleMyAppsClick((com.alrebex.ow.widget.RXWallNavigation) target, view);
				break;
			case 5:
				// Here the target is the callback itself, passed as Function0 to the accept
				// handler.
				com.alrebex.ow.widget.TermsOfUseDialog.onAcceptClick((Function0<Unit>) target, view);
				break;
			default:
				((com.alrebex.playercommon.ui.BaseVideoActivity) target).onRetryClick(view);

		}
	}

	public ClickRouter(Object target, int switch_field) {
		action = switch_field;
		this.target = target;
	}

}
