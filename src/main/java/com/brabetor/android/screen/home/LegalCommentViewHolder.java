/*
 * Holds the views of a user-details panel that has two alternative layouts, an opened one and a
 * closed one, plus four text views. The constructor looks up every child view and starts with the
 * opened layout visible. Tapping whichever layout is visible swaps it for the other through
 * onClick. bindUserInfo fills the four text views, each with a bold resource label followed by its
 * value, rendered from HTML.
 */
package com.brabetor.android.screen.home;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;

public class LegalCommentViewHolder implements View.OnClickListener {

	private final View parentView;
	
	private RelativeLayout openedLayout;
	
	private RelativeLayout closedLayout;

	private TextView nomeView;
	
	private TextView nickNameView;
	
	private TextView codeView;
	
	private TextView fiscalCodeView;
	
	public LegalCommentViewHolder(View view) {
		// Fails fast with a NullPointerException, because initViews reads parentView straight
		// away.
		Preconditions.checkNotNull(view, "ParentContainer cannot be null at this stage");
		parentView = view;
		initViews();
	}
	
	private void initViews(){
		openedLayout = (RelativeLayout) parentView.findViewById(R.id.legal_comment_layout_opened);
		closedLayout = (RelativeLayout) parentView.findViewById(R.id.legal_comment_layout_closed);
		nomeView = (TextView) parentView.findViewById(R.id.nome);
		nickNameView = (TextView) parentView.findViewById(R.id.user_nick_name);
		codeView = (TextView) parentView.findViewById(R.id.code);
		fiscalCodeView = (TextView) parentView.findViewById(R.id.code_fiscale);
		
		// Both layouts must exist in parentView, or the visibility and listener calls below throw
		// a NullPointerException.
		showOpenedLayout();
		
		// One holder listens to both layouts, and onClick tells them apart by view id.
		openedLayout.setOnClickListener(this);
		closedLayout.setOnClickListener(this);
	}
	
	public void bindUserInfo(String fName, String lName, String nickName, String code, String fiscalCode){
		// The name value starts with a space, so first name "A" and last name "B" give " A B",
		// which sets it apart from the bold label.
		String nome = formatLabel(nomeView.getResources().getString(R.string.nome), String.format(" %s %s", fName, lName));
		nomeView.setText(Html.fromHtml(nome));
		
		String nick = formatLabel(nickNameView.getResources().getString(R.string.login), nickName);
		nickNameView.setText(Html.fromHtml(nick));
		
		String contoGioco = formatLabel(codeView.getResources().getString(R.string.conto_di_gioco), code);
		codeView.setText(Html.fromHtml(contoGioco));
		
		String codiceFiscale = formatLabel(fiscalCodeView.getResources().getString(R.string.codice_fiscale), fiscalCode);
		fiscalCodeView.setText(Html.fromHtml(codiceFiscale));
	}

	private void showClosedLayout(){
		openedLayout.setVisibility(View.GONE);
		closedLayout.setVisibility(View.VISIBLE);
	}
	
	private void showOpenedLayout(){
		closedLayout.setVisibility(View.GONE);
		openedLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		// Clicks from any other view id are ignored.
		switch (view.getId()) {
		case R.id.legal_comment_layout_opened:
			showClosedLayout();
			break;
		case R.id.legal_comment_layout_closed:
			showOpenedLayout();
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Every argument must be non-null, or a NullPointerException is thrown before formatting. The
	 * value is appended as is, so ("Login", "x") gives "<b>Login</b>x", which Html.fromHtml then
	 * renders.
	 */
	private String formatLabel(String description, String value){
		Preconditions.checkNotNull(description, "Label cannot be null at this stage");
		Preconditions.checkNotNull(value, "ValueLabel cannot be null");
		return String.format("<b>%s</b>%s", description, value);
	}

}
