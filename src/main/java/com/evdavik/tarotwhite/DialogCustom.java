/*
 * Builds every popup dialog the app shows from one DialogFragment: a newInstance factory stores a
 * type code and optional ints or a string in the arguments Bundle, and onCreateDialog switches on
 * that code to a private builder. Each builder inflates its own layout into an AlertDialog and
 * wires buttons, reading app state through MyLab. Results go back by casting the hosting activity
 * to DialogChoise (deck choice, delete) or DialogComment (save). The preferences and exit dialogs
 * share one SharedPreferences file, and the preferences dialog mirrors every stored flag into
 * MyLab. Arguments must be set through a newInstance variant before the dialog is shown, because
 * every builder reads getArguments().
 */
package com.evdavik.tarotwhite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.tarotwhite.Adapters.ChooseCardAdapter;
import com.evdavik.tarotwhite.Adapters.ContactsAdapter;
import com.evdavik.tarotwhite.Adapters.DivinationAdapter;
import com.evdavik.tarotwhite.CustomViews.MyTextView;
import com.evdavik.tarotwhite.Objects.Card;
import com.evdavik.tarotwhite.Objects.Spread;
import com.evdavik.tarotwhite.Utils.ResizeHeight;
import com.evdavik.tarotwhite.Utils.TypeFaces;

public class DialogCustom extends DialogFragment {
    /**
     * Type codes written by newInstance and dispatched in onCreateDialog; a code with no matching
     * case gets the plain dialog from the superclass.
     */
    static final int EXIT = 1;
    static final int DIVINATIONS = 2;
    static final int SPREAD_DESCRIPTION = 3;
    public static final int CARD_DESCRIPTION = 4;
    static final int CONTACTS = 5;
    static final int DECK_CHOICE = 6;
    static final int CHOOSE_CARD = 8;
    static final int SPREAD_RESULT = 9;
    static final int PREFS = 10;
    public static final int DELETE_SAVE = 11;
    public static final int SAVE = 12;
    /**
     * Preferences file opened by both preferences() and exitDialog(), so the WHITE, ROTATED and
     * SHOW_EXIT flags all live in one file.
     */
    static final String PREFERENCES = "myTaroColorPrefs";
    private static final String TYPE = "type";
    /**
     * NUMBER is an index whose meaning depends on the type: a card index for CARD_DESCRIPTION, a
     * spread index for SPREAD_DESCRIPTION, a spread slot for CHOOSE_CARD, and the value reported
     * back by DELETE_SAVE.
     */
    private static final String NUMBER = "position";
    /**
     * POSITION is a spread slot for CARD_DESCRIPTION, where its absence (read as -1) selects the
     * plain reference view, and the index handed to DialogComment by SAVE.
     */
    private static final String POSITION = "cardPosition";
    private static final String SAVES = "saves";
    static final String WHITE = "withWhite";
    static final String ROTATED = "withRotated";
    static final String SHOW_EXIT = "showexit";

    /**
     * Assigned only in deckChoice() and used by that dialog's deck buttons.
     */
    private DialogChoise dialogChoise;
    /**
     * Assigned in exitDialog() and written later when the rate button is tapped.
     */
    private SharedPreferences save;

    static DialogCustom newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        DialogCustom dialogCustom = new DialogCustom();
        dialogCustom.setArguments(bundle);
        return dialogCustom;
    }

    public static DialogCustom newInstance(int type, int number) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(NUMBER, number);
        DialogCustom dialogCustom = new DialogCustom();
        dialogCustom.setArguments(bundle);
        return dialogCustom;
    }

    public static DialogCustom newInstance(int type, int number, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(NUMBER, number);
        bundle.putInt(POSITION, position);
        DialogCustom dialogCustom = new DialogCustom();
        dialogCustom.setArguments(bundle);
        return dialogCustom;
    }

    /**
     * Sets POSITION, not NUMBER, together with the existing comment text; the SAVE dialog reads
     * exactly these two keys.
     */
    public static DialogCustom newInstance(int type, int position, String save) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(POSITION, position);
        bundle.putString(SAVES, save);
        DialogCustom dialogCustom = new DialogCustom();
        dialogCustom.setArguments(bundle);
        return dialogCustom;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is null for an instance created without newInstance, which would throw
        // here.
        switch (getArguments().getInt(TYPE)) {
            case EXIT:
                return exitDialog();
            case DIVINATIONS:
                // DIVINATIONS and CONTACTS share one builder; the boolean picks the list and the
                // headers.
                return moreDivinations(true);
            case SPREAD_DESCRIPTION:
                return spreadDescription();
            case CARD_DESCRIPTION:
                return cardDescription();
            case CONTACTS:
                return moreDivinations(false);
            case DECK_CHOICE:
                return deckChoice();
            case CHOOSE_CARD:
                return chooseCard();
            case SPREAD_RESULT:
                return spreadResult();
            case PREFS:
                return preferences();
            case DELETE_SAVE:
                return deleteSave();
            case SAVE:
                return save();
            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Confirmation dialog: the left button only dismisses, and the right button reports NUMBER (0
     * if absent) to the host before dismissing.
     */
    private Dialog deleteSave() {
        // The cast runs while the dialog is built, so a host that does not implement DialogChoise
        // throws ClassCastException here rather than on the click.
        final DialogChoise dialogDelete = (DialogChoise) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogBackNullStyle);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_delete_save,null,false);
        builder.setView(view);
        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A NullPointerException in the report is swallowed, so the dialog still
                // dismisses.
                try {
                    int position = getArguments().getInt(NUMBER, 0);
                    dialogDelete.dialogResult(position);
                } catch (NullPointerException ignored) {}
                dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private Dialog preferences() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_prefs,null,false);
        final CheckBox whiteCheckBox = view.findViewById(R.id.cbWhite);
        final CheckBox rotateCheckBox = view.findViewById(R.id.cbRotate);
        // Both flags default to true when the file has no entry for them.
        final SharedPreferences prefs = getActivity().getSharedPreferences(PREFERENCES,Context.MODE_PRIVATE);
        whiteCheckBox.setChecked(prefs.getBoolean(WHITE,true));
        rotateCheckBox.setChecked(prefs.getBoolean(ROTATED,true));
        // Stored values are pushed into MyLab as soon as the dialog opens, so the in-memory
        // settings match the file even if the user changes nothing.
        MyLab.get(getActivity()).setRotated(rotateCheckBox.isChecked());
        MyLab.get(getActivity()).setWhite(whiteCheckBox.isChecked());
        whiteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes to disk asynchronously, while MyLab is updated at once, so the
                // rest of the app sees the new value immediately.
                prefs.edit().putBoolean(WHITE,isChecked).apply();
                MyLab.get(getActivity()).setWhite(isChecked);
            }
        });
        Resources r = getActivity().getResources();
        // getDimension already returns pixels for this density; they are rounded half up.
        int offset = (int) (r.getDimension(R.dimen.paddings) + 0.5f);
        // Only the left padding of the rotate checkbox is increased, by the offset computed above;
        // the other three sides keep their current padding.
        rotateCheckBox.setPadding(rotateCheckBox.getPaddingLeft() + offset,rotateCheckBox.getPaddingTop(),
                rotateCheckBox.getPaddingRight(),rotateCheckBox.getPaddingBottom());
        rotateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(ROTATED,isChecked).apply();
                MyLab.get(getActivity()).setRotated(isChecked);
            }
        });
        view.findViewById(R.id.dialogBack).setOnClickListener(dismissListener);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private Dialog spreadResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogStyle);
        final View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_spread_result,null,false);
        ((MyTextView)view.findViewById(R.id.header)).setText(MyLab.get(getActivity())
                .getCurrentSpread().getName());
        // The result text is filled 100 ms after the dialog is built, on the looper of the calling
        // thread; until then the field keeps the text the layout gives it. The header is set at
        // once from the current spread's name.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MyTextView)view.findViewById(R.id.spreadResultText))
                        .setText(MyLab.get(getActivity()).getResult());
            }
        },100);
        // Tapping the result text closes the dialog.
        view.findViewById(R.id.spreadResultText).setOnClickListener(dismissListener);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private Dialog chooseCard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choosing_card,null,false);
        // Here NUMBER is the slot in the current spread that is being filled; the header joins the
        // getCard string and that slot's name with no separator between them.
        int position = getArguments().getInt(NUMBER);
        RecyclerView recyclerView = view.findViewById(R.id.dialogChooseCardRecycler);
        String header = getString(R.string.getCard) + MyLab.get(getActivity()).getCurrentSpread().getPosition(position);
        ((MyTextView)view.findViewById(R.id.dialogChooseCardHeader)).setText(header);
        // Four-column grid of cards; the adapter receives the same slot index, so a pick can be
        // tied to that slot.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        ChooseCardAdapter adapter = new ChooseCardAdapter(getActivity(),position);
        recyclerView.setAdapter(adapter);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Neither an outside tap nor back closes this dialog, so it stays open until something
        // else dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog deckChoice() {
        // A failed cast is swallowed here, which leaves dialogChoise as it was.
        try {
            dialogChoise = (DialogChoise) getActivity();
        } catch (ClassCastException ignored) {}
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.DialogBackNullStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deck_choice,null,false);
        builder.setView(view);
        // Each of the three deck views reports its own Psfs deck constant to the host and then
        // dismisses.
        view.findViewById(R.id.deck1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoise.dialogResult(Psfs.DECK_RW);
                dismiss();
            }
        });
        view.findViewById(R.id.deck2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoise.dialogResult(Psfs.DECK_MARS);
                dismiss();
            }
        });
        view.findViewById(R.id.deck3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoise.dialogResult(Psfs.DECK_TOTH);
                dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Dims the screen behind the dialog to 85% instead of the theme's default amount.
        dialog.getWindow().setDimAmount(0.85f);
        return dialog;
    }

    private Dialog cardDescription() {
        // NUMBER (default 0) indexes MyLab's card list; the current deck picks which image, name
        // and texts are shown.
        Card card = MyLab.get(getActivity()).getCards().get(getArguments().getInt(NUMBER,0));
        int deck = MyLab.get(getActivity()).getCurrentDeck();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_description, null, false);
        builder.setView(view);
        final MyTextView descriptionName = view.findViewById(R.id.descriptionName);
        final ImageView img1 = view.findViewById(R.id.descriptionImage);
        final ImageView img2 = view.findViewById(R.id.descriptionImage2);
        final ImageView shadow1 = view.findViewById(R.id.shadow1);
        final ImageView shadow2 = view.findViewById(R.id.shadow2);
        final MyTextView descriptionPart1 = view.findViewById(R.id.description);
        final MyTextView descriptionPart2 = view.findViewById(R.id.description2);
        final MyTextView shortDescription1 = view.findViewById(R.id.short1);
        final MyTextView shortDescription2 = view.findViewById(R.id.short2);

        img1.setOnClickListener(dismissListener);
        img2.setOnClickListener(dismissListener);
        shadow1.setOnClickListener(dismissListener);
        shadow2.setOnClickListener(dismissListener);
        descriptionPart1.setOnClickListener(dismissListener);
        descriptionPart2.setOnClickListener(dismissListener);

        ResizeHeight.resize((AppCompatActivity) getActivity(), view.findViewById(R.id.container1),2.5f);
        Glide.with(this).load(card.getImage(deck)).into(img1);
        // A POSITION argument means the card sits in a spread slot: only its drawn orientation is
        // shown, and the second image, texts, shadow and divider are hidden. Without it the dialog
        // is a reference page with the upright meaning first and the reversed meaning second.
        if (getArguments().getInt(POSITION,-1) != -1) {
            String nameString = card.getName(deck);
            img2.setVisibility(View.GONE);
            shortDescription2.setVisibility(View.GONE);
            descriptionPart2.setVisibility(View.GONE);
            shadow2.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);

            // A reversed card is shown differently by deck: in the Toth deck the image stays
            // upright under a visible shadow overlay and the name gets the "shadowed" suffix; in
            // any other deck the image turns 180° and the name gets the "rotated" suffix. For
            // example, a name N becomes N followed by a space and the suffix.
            if(card.isRotated()) {
                if (MyLab.get(getActivity()).getCurrentDeck() == Psfs.DECK_TOTH) {
                    shadow1.setVisibility(View.VISIBLE);
                    img1.setRotation(0.0f);
                    nameString += " " + getString(R.string.shadowed);
                } else {
                    img1.setRotation(180.0f);
                    shadow1.setVisibility(View.INVISIBLE);
                    nameString += " " + getString(R.string.rotated);
                }
                descriptionPart1.setText(card.getDescriptionR(deck));
                shortDescription1.setText(card.getDescriptionShortR(deck));
            } else {
                descriptionPart1.setText(card.getDescriptionS(deck));
                shortDescription1.setText(card.getDescriptionShortS(deck));
            }
            // The position label shows the name of the spread slot held in POSITION.
            descriptionName.setText(nameString);
            ((MyTextView)view.findViewById(R.id.descriptionPosition))
                    .setText(MyLab.get(getActivity()).getCurrentSpread()
                            .getPosition(getArguments().getInt(POSITION)));
        } else {
            descriptionName.setText(card.getName(deck));
            // The reversed half is filled only in the full version and for a card whose number is
            // not 22; otherwise container2, its texts and the divider are hidden.
            if (MyLab.get(getActivity()).isFullVersion() &&
                    card.getNumber() != 22) {
                // The same image is loaded a second time and turned or shadowed with the same deck
                // rule as above, so it pictures the reversed card.
                Glide.with(this).load(card.getImage(deck)).into(img2);
                if (MyLab.get(getActivity()).getCurrentDeck() == Psfs.DECK_TOTH) {
                    img2.setRotation(0.0f);
                    shadow2.setVisibility(View.VISIBLE);
                } else {
                    img2.setRotation(180.0f);
                    shadow2.setVisibility(View.INVISIBLE);
                }
                shortDescription2.setText(card.getDescriptionShortR(deck));
                descriptionPart2.setText(card.getDescriptionR(deck));
            } else {
                view.findViewById(R.id.container2).setVisibility(View.GONE);
                shortDescription2.setVisibility(View.GONE);
                descriptionPart2.setVisibility(View.GONE);
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            // container2 is resized in both branches, including when it has just been hidden.
            ResizeHeight.resize((AppCompatActivity) getActivity(),view.findViewById(R.id.container2),2.5f);
            ((MyTextView)view.findViewById(R.id.descriptionPosition)).setText(getString(R.string.cardDescription));
            shortDescription1.setText(card.getDescriptionShortS(deck));
            descriptionPart1.setText(card.getDescriptionS(deck));
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Exit prompt: the left button closes the dialog and finishes the activity, the right button
     * records SHOW_EXIT and opens the rating page, and the promo image and text both open the
     * promo URL.
     */
    private Dialog exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogBackNullStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null, false);
        builder.setView(view);
        save = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        final ImageView img = view.findViewById(R.id.img);
        final MyTextView txt = view.findViewById(R.id.txt);
        img.setImageResource(R.drawable.icon_gadanie);
        txt.setText(getString(R.string.reklama1));
        View.OnClickListener toAd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image is turned into a click on the text, which runs this same
                // listener with v == txt and takes the else branch, so both views open the URL in
                // one place.
                if (v == img) {
                    txt.performClick();
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.reklamaUrl)));
                    getActivity().startActivity(intent);
                }
            }
        };
        txt.setOnClickListener(toAd);
        img.setOnClickListener(toAd);
        view.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
            }
        });
        // The flag is written before the rating page opens, and this button does not dismiss the
        // dialog.
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = save.edit();
                editor.putBoolean(SHOW_EXIT, true);
                editor.apply();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.ratingURL)));
                startActivity(intent);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private Dialog spreadDescription() {
        // NUMBER (default 0) selects the spread; its picture depends on the current deck.
        final Spread spread = MyLab.get(getActivity())
                .getSpread(getArguments().getInt(NUMBER, 0));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spread_description,
                null, false);
        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);
        ((MyTextView)view.findViewById(R.id.description)).setText(spread.getDescriptionFull());
        ((MyTextView)view.findViewById(R.id.descriptionShort)).setText(spread.getDescriptionShort());
        ((MyTextView)view.findViewById(R.id.header)).setText(spread.getName());
        ResizeHeight.resize((AppCompatActivity) getActivity(),view.findViewById(R.id.spreadImg),3.0f);
        ((ImageView)view.findViewById(R.id.spreadImg)).setImageResource(spread.getImg(MyLab.get(getActivity()).getCurrentDeck()));
        // For a premium spread without the full version, the start button is disabled and drawn at
        // 60% opacity; a disabled view does not deliver taps, so the listener below never fires.
        if (spread.isPremium() && !MyLab.get(getActivity()).isFullVersion()) {
            view.findViewById(R.id.rightButton).setEnabled(false);
            view.findViewById(R.id.rightButton).setAlpha(0.6f);
        }
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), ActivityDivination.class);
                // ActivityDivination receives the spread's own number under the "spread" extra,
                // not the NUMBER index used above.
                intent.putExtra("spread",spread.getNumber());
                startActivity(intent);
            }
        });
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private Dialog moreDivinations(boolean isDivinations) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogBackNullStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_divination,null,false);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // true shows MyLab's divinations list with its sub-header; false shows the contacts list
        // and hides the sub-header.
        if (isDivinations) {
            ((MyTextView)view.findViewById(R.id.header)).setText(getString(R.string.divinationHeader));
            ((MyTextView) view.findViewById(R.id.subHeader)).setText(getString(R.string.otherApps));
            DivinationAdapter adapter = new DivinationAdapter(getActivity(),
                    MyLab.get(getActivity()).getDivinations());
            recyclerView.setAdapter(adapter);
        } else {
            ((MyTextView)view.findViewById(R.id.header)).setText(getString(R.string.toContacts));
            ContactsAdapter adapter = new ContactsAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            view.findViewById(R.id.subHeader).setVisibility(View.GONE);
        }
        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private Dialog save() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.DialogBackNullStyle);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_save,null,false);
        builder.setView(view);
        final EditText edt = view.findViewById(R.id.comment);
        edt.setTypeface(TypeFaces.get(getActivity(),1));
        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);

        // A non-empty SAVES string prefills the field and selects all of it, so typing replaces
        // the old comment; when SAVES is absent, the default empty string skips the prefill.
        if (!getArguments().getString(SAVES,"").equals("")) {
            edt.setText(getArguments().getString(SAVES,""));
            edt.setSelection(0, edt.length());
        }

        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String comment = edt.getText().toString();
                    // An empty comment is replaced with the noComment string, so the host never
                    // receives an empty string.
                    if (comment.equals("")) {
                        comment = getString(R.string.noComment);
                    }
                    int position = getArguments().getInt(POSITION,0);
                    // If the host does not implement DialogComment, the ClassCastException is
                    // swallowed and the dialog closes without reporting anything.
                    DialogComment dialog = (DialogComment) getActivity();
                    dialog.dialogComment(position,comment);
                } catch (ClassCastException ignored) { }
                dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A field initializer, so it exists as soon as the fragment is constructed, before any builder
     * attaches it to a view.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    /**
     * A host that opens the SAVE dialog must implement this interface to receive the slot index
     * and comment.
     */
    interface DialogComment {
        void dialogComment(int position, String comment);
    }

    /**
     * A host that opens the deck-choice or delete dialog must implement this interface to receive
     * the chosen value.
     */
    interface DialogChoise {
        void dialogResult(int response);
    }

}
