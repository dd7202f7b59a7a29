/*
 * Screen for adding a cheque to the current payment, or editing one. The "idCheque" extra selects
 * a stored cheque through the shared ModelFacade. If one is found its fields and dates are
 * prefilled; otherwise the fields are blank and both dates are today. Tapping either date row
 * opens a DatePickerDialog by id, and its listener replaces the matching Date field and label. The
 * add button runs errores() and, only if that passes, agregarCheque() stores the cheque for the
 * application's current payment id; the screen then finishes and opens lay_pago_terminado.
 */
package com.pi.tareasmoviles.vistas;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pi.tareasmoviles.R;
import com.pi.tareasmoviles.adaptadores.AdaptadorBanco;
import com.pi.tareasmoviles.modelo.ApplicationException;
import com.pi.tareasmoviles.modelo.ModelFacade;
import com.pi.tareasmoviles.modelo.app_pm;
import com.pi.tareasmoviles.objetos.MySpinner;
import com.pi.tareasmoviles.vo.ChequeMovil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class lay_agregar_cheque extends AppCompatActivity {

  /**
   * Dialog ids passed to showDialog and routed in onCreateDialog.
   */
  protected static final int DATE_DIALOG_FECHA_CHEQUE_ID = 1;
  protected static final int DATE_DIALOG_PARA_DIA_ID = 2;

  private EditText edit_total_cheque;
  private MySpinner spinner_bancos;
  private EditText edit_sucursal;
  private EditText edit_numero_cheque;
  private TextView text_fecha_cheque;
  private TextView text_para_dia;
  private Button button_agregar_cheque;
  private LinearLayout row_fecha_cheque;
  private LinearLayout row_para_dia;

  private Integer idCheque;
  ModelFacade modelFacade;
  private ChequeMovil cheque;
  DecimalFormat df = new DecimalFormat("####.##");
  /**
   * Refilled by each errores() run; it holds at most one message, since validation stops at the
   * first failure.
   */
  protected ArrayList<String> errores = new ArrayList<String>();

  /**
   * Used both to format the stored dates and to parse the "d-M-yyyy" text the pickers build;
   * parsing also accepts unpadded day and month.
   */
  private SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy");

  /**
   * Cheque date and due ("para día") date. agregarCheque saves them as milliseconds.
   */
  protected Date fechaChequeElegida;
  protected Date fechaParaDiaElegida;
  private Date fechaHoy;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.lay_agregar_cheque);

    getSupportActionBar().setTitle("");

    // getExtras() must not be null here. A missing "idCheque" key makes getInt return 0.
    this.idCheque = this.getIntent().getExtras().getInt("idCheque");
    modelFacade = ((app_pm) getApplication()).getModelo();

    try {
      levantarXML();
      asignarXML();
    } catch (ApplicationException e) {
      Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

  }

  private void levantarXML() throws ApplicationException {
    edit_total_cheque = (EditText) findViewById(R.id.edit_total_cheque);
    spinner_bancos = (MySpinner) findViewById(R.id.spinner_bancos);
    edit_sucursal = (EditText) findViewById(R.id.edit_sucursal);
    edit_numero_cheque = (EditText) findViewById(R.id.edit_numero_cheque);
    text_fecha_cheque = (TextView) findViewById(R.id.text_fecha_cheque);
    text_para_dia = (TextView) findViewById(R.id.text_para_dia);
    button_agregar_cheque = (Button) findViewById(R.id.button_agregar_cheque);
    row_fecha_cheque = (LinearLayout) findViewById(R.id.row_fecha_cheque);
    row_para_dia = (LinearLayout) findViewById(R.id.row_para_dia);

    // Enables every input and, because enabled is true, moves focus to the amount field.
    setupEdits(true);
  }

  private void setupEdits(boolean enabled) {
    edit_sucursal.setEnabled(enabled);
    edit_numero_cheque.setEnabled(enabled);
    edit_total_cheque.setEnabled(enabled);
    text_fecha_cheque.setEnabled(enabled);
    text_fecha_cheque.setFocusableInTouchMode(enabled);
    text_para_dia.setEnabled(enabled);
    text_para_dia.setFocusableInTouchMode(enabled);
    button_agregar_cheque.setEnabled(enabled);
    spinner_bancos.setEnabled(enabled);
    spinner_bancos.setFocusableInTouchMode(enabled);
    spinner_bancos.setClickable(enabled);

    if (enabled) {
      edit_total_cheque.requestFocusFromTouch();
    }
  }

  private void asignarXML() throws ApplicationException {
    // A null result means "new cheque" for the rest of this screen and in agregarCheque.
    this.cheque = modelFacade.getCheque(this.idCheque);

    // Supplies the current instant for a new cheque's default dates.
    final Calendar c = Calendar.getInstance();

    c.setTimeZone(TimeZone.getTimeZone("GMT"));

    AdaptadorBanco adapterBancos;
    // The bank adapter is built from getBancos(), and agregarCheque indexes the same array by the
    // spinner position, so both must list the banks in the same order.
    adapterBancos = new AdaptadorBanco(getApplicationContext(), modelFacade.getBancos());
    spinner_bancos.setAdapter(adapterBancos);

    if (cheque != null) {

      edit_sucursal.setText(cheque.getSucursal());
      edit_numero_cheque.setText(cheque.getNumeroCheque());
      edit_total_cheque.setText(cheque.getImporte());
      fechaChequeElegida = new Date(cheque.getFechaRecepcion());
      fechaParaDiaElegida = new Date(cheque.getFechaEfectivo());
    } else {
      edit_sucursal.setText("");
      edit_numero_cheque.setText("");
      edit_total_cheque.setText("");

      fechaHoy = new Date();
      fechaHoy.setTime(c.getTimeInMillis());

      // Both fields point to one Date object. This is harmless because the listeners assign new
      // Dates rather than changing this one.
      fechaParaDiaElegida = fechaChequeElegida = fechaHoy;
    }

    // Integer.valueOf removes leading zeros, so "05-03-2021" is shown as "5-3-2021", the same
    // shape the date listeners write.
    String[] parts = formatoDeFecha.format(fechaChequeElegida).split("-");
    text_fecha_cheque.setText(Integer.valueOf(parts[0]) + "-" + Integer.valueOf(parts[1]) + "-" + Integer.valueOf(parts[2]));

    String[] parts2 = formatoDeFecha.format(fechaParaDiaElegida).split("-");

    text_para_dia.setText(Integer.valueOf(parts2[0]) + "-" + Integer.valueOf(parts2[1]) + "-" + Integer.valueOf(parts2[2]));

    row_fecha_cheque.setOnClickListener(new View.OnClickListener() {
      public void onClick(View callbackView) {
        showDialog(DATE_DIALOG_FECHA_CHEQUE_ID);
      }
    });

    row_para_dia.setOnClickListener(new View.OnClickListener() {
      public void onClick(View callbackView) {
        showDialog(DATE_DIALOG_PARA_DIA_ID);
      }
    });

    // When the amount field gains focus and holds exactly "0", it is cleared so the user can type
    // a fresh value.
    edit_total_cheque.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View arg0, boolean arg1) {
        if (arg1 == true) {
          if (edit_total_cheque.getText().toString().equals("0")) {
            edit_total_cheque.setText("");
          }
        }
      }
    });

    button_agregar_cheque.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        try {
         // errores() returns true on the first missing field, and a centred generic toast is shown
         // instead of saving.
         if( !errores()) {
            agregarCheque();

            finish();

            Intent i = new Intent(lay_agregar_cheque.this, lay_pago_terminado.class);
            // CLEAR_TOP reuses an existing lay_pago_terminado and drops the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
          } else {
            Toast toast = Toast.makeText(lay_agregar_cheque.this, lay_agregar_cheque.this.getString(R.string.mensaje_error_agregar_cheque), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
          }
        } catch (ApplicationException e) {

        }
      }
    });
  }

  private void agregarCheque() {
    try {

      ChequeMovil chequeAgregar = null;

      // Only a new cheque gets a fresh id from the model. An existing one is updated in place and
      // stored again under its own id.
      if (this.cheque == null) {
        chequeAgregar = new ChequeMovil();
        chequeAgregar.setId(modelFacade.generarProximoIDCheque());
      } else {
        chequeAgregar = this.cheque;
      }

      int posSeleccionadoEnSpinner = spinner_bancos.getCount();

      // The bank id is taken from getBancos() at the selected spinner position; an empty spinner
      // stores an empty bank.
      if (posSeleccionadoEnSpinner > 0)
        chequeAgregar.setBanco(modelFacade.getBancos()[spinner_bancos.getSelectedItemPosition()].getBancoID());
      else
        chequeAgregar.setBanco("");

      chequeAgregar.setFechaEfectivo(fechaParaDiaElegida.getTime());
      chequeAgregar.setFechaRecepcion(fechaChequeElegida.getTime());

      chequeAgregar.setImporte(edit_total_cheque.getText().toString().trim());

      chequeAgregar.setNumeroCheque(this.edit_numero_cheque.getText().toString());

      // Links the cheque to the payment whose id the application object holds.
      int idPago = ((app_pm) getApplication()).getIdPago();

      chequeAgregar.setPago(new Long(idPago));

      chequeAgregar.setSucursal(this.edit_sucursal.getText() != null ? this.edit_sucursal.getText().toString() : "");

      modelFacade.storeCheque(chequeAgregar);

      // The toast tells apart a new cheque from an update by checking whether one was loaded at
      // startup.
      String mensajeAgregado = (this.cheque == null) ? getString(R.string.text_cheque_agregado) : getString(R.string.text_cheque_actualizado);

      Toast.makeText(getApplicationContext(), mensajeAgregado, Toast.LENGTH_SHORT).show();

    } catch (ApplicationException ae) {
      Toast.makeText(getApplicationContext(), ae.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Checks run in a fixed order: number, amount, cheque date, due date, bank. Only the first
   * failure is recorded, and true means the input is invalid.
   */
  private boolean errores() throws ApplicationException {

    errores.clear();

    if (edit_numero_cheque.getText().toString().trim().length() == 0) {
      errores.add(getString(R.string.text_numero_incompleto));
      return true;
    }

    if (edit_total_cheque.getText().toString().trim().length() == 0) {
      errores.add(getString(R.string.text_importe_incompleto));
      return true;
    }

    if (text_fecha_cheque.getText().toString().trim().length() == 0) {
      errores.add(getString(R.string.text_fecha_incomplet));
      return true;
    }

    if (text_para_dia.getText().toString().trim().length() == 0) {
      errores.add(getString(R.string.text_fecha_incomplet));
      return true;
    }

    // Spinner position 0 counts as no bank chosen.
    if (spinner_bancos.getSelectedItemPosition() == 0) {
      errores.add(getString(R.string.text_seleccione_banco));
      return true;
    }

    return false;
  }

  @Override
  public void onBackPressed() {
    finish();
    super.onBackPressed();
  }

  private DatePickerDialog.OnDateSetListener datePickerFechaChequeListener = new DatePickerDialog.OnDateSetListener() {

    private int year;
    private int month;
    private int day;

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

      this.year = year;
      this.month = monthOfYear;
      this.day = dayOfMonth;

      // monthOfYear is zero-based, so +1 gives the calendar month; for example, 5, 2 and 2021 give
      // "5-3-2021". This text then goes through formatoDeFecha.
      String completa = this.day + "-" + (this.month + 1) + "-" + this.year;
      text_fecha_cheque.setText(completa);

      try {
        // If parsing fails, the label shows the new text but fechaChequeElegida keeps its previous
        // value.
        fechaChequeElegida = formatoDeFecha.parse(completa);

      } catch (ParseException e) {

        e.printStackTrace();
      }
    }
  };

  private DatePickerDialog.OnDateSetListener datePickerFechaParaDiaListener = new DatePickerDialog.OnDateSetListener() {

    private int year;
    private int month;
    private int day;

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

      this.year = year;
      this.month = monthOfYear;
      this.day = dayOfMonth;

      String completa = this.day + "-" + (this.month + 1) + "-" + this.year;
      text_para_dia.setText(completa);

      try {
        // On a ParseException the previous due date is kept, even though the label already shows
        // the new text.
        fechaParaDiaElegida = formatoDeFecha.parse(completa);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * With managed dialogs the Activity calls this once per id and reuses the dialog afterwards.
   * Both cases start the picker at the current date, not at the chosen one.
   */
  @Override
  protected Dialog onCreateDialog(int id) {

    DatePickerDialog dialogoFecha = null;

    Date calendar;

    switch (id) {
      case DATE_DIALOG_FECHA_CHEQUE_ID:

        calendar = new Date();
        // The offset is zero days, so the picker starts at the current time.
        calendar.setTime(calendar.getTime() + (0 * 24 * 60 * 60 * 1000));

        String dmy[] = formatoDeFecha.format(calendar).split("-");

        int y = Integer.valueOf(dmy[2]);
        // The month is turned back to the zero-based value that DatePickerDialog expects.
        int m = Integer.valueOf(dmy[1]) - 1;
        int d = Integer.valueOf(dmy[0]);

        dialogoFecha = new DatePickerDialog(this, datePickerFechaChequeListener, y, m, d);
        break;

      case DATE_DIALOG_PARA_DIA_ID:
        calendar = new Date();
        calendar.setTime(calendar.getTime() + (0 * 24 * 60 * 60 * 1000));

        String dmy1[] = formatoDeFecha.format(calendar).split("-");

        int y1 = Integer.valueOf(dmy1[2]);
        int m1 = Integer.valueOf(dmy1[1]) - 1;
        int d1 = Integer.valueOf(dmy1[0]);

        dialogoFecha = new DatePickerDialog(this, datePickerFechaParaDiaListener, y1, m1, d1);
        break;
    }
    return dialogoFecha;
  }
}
