/*
 * Implements the PacientesDAO contract on a RoomDatabase by running SQL against the Pacientes
 * table for each patient operation. The constructor prepares one insertion adapter and four
 * reusable update or delete statements. The write methods borrow one of these, bind it, run it
 * inside a transaction and hand it back. Reads build a RoomSQLiteQuery, run it on the same
 * database and map cursor rows into Pacientes objects or plain values, always closing the cursor
 * and releasing the query afterwards. Every method works through the one shared __db.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups that find nothing return null for a single patient, 0 for an id and an empty list for a
 * collection.
 */
public class PacientesDAO_Impl implements PacientesDAO {
  private final RoomDatabase __db;

  /**
   * Turns a Pacientes object into one INSERT by filling the seven placeholders of createQuery in
   * bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPacientes;

  /**
   * Each SharedSQLiteStatement holds one compiled UPDATE or DELETE. A method takes it with acquire
   * and must give it back with release, so the same compiled SQL is reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfAtualiza_Paciente;

  private final SharedSQLiteStatement __preparedStmtOfAtualizar_foto;

  private final SharedSQLiteStatement __preparedStmtOfAtualizar_rotacao;

  private final SharedSQLiteStatement __preparedStmtOfEliminar_paciente;

  public PacientesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPacientes = new EntityInsertionAdapter<Pacientes>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception. nullif turns
        // a bound id of 0 into NULL, so a Pacientes whose id was never set does not insert the
        // literal key 0.
        return "INSERT OR ABORT INTO `Pacientes`(`id_paciente`,`nome`,`localidade`,`sexo`,`foto`,`rotacao_foto`,`Data_Nascimento`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pacientes value) {
        // Positions 1 to 7 follow the column list in the query above; reordering those columns
        // means changing these indices too.
        stmt.bindLong(1, value.getId_paciente());
        // Each string goes through bindNull when it is null, because bindString does not accept a
        // null value.
        if (value.getNome() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome());
        }
        if (value.getLocalidade() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalidade());
        }
        if (value.getSexo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSexo());
        }
        if (value.getFoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFoto());
        }
        // The rotation is bound as a number with no null check, so this column always receives a
        // value.
        stmt.bindDouble(6, value.getRotacao_foto());
        if (value.getData_Nascimento() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData_Nascimento());
        }
      }
    };
    // Only nome and localidade change; every other column of the matched row keeps its value.
    this.__preparedStmtOfAtualiza_Paciente = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Pacientes set nome=?, localidade=? WHERE id_paciente=?";
        return _query;
      }
    };
    this.__preparedStmtOfAtualizar_foto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Pacientes set foto=? WHERE id_paciente=?";
        return _query;
      }
    };
    this.__preparedStmtOfAtualizar_rotacao = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Pacientes set rotacao_foto=? WHERE id_paciente=?";
        return _query;
      }
    };
    this.__preparedStmtOfEliminar_paciente = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pacientes WHERE id_paciente=?";
        return _query;
      }
    };
  }

  /**
   * All rows of one call share a transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written in this call. Passing no
   * arguments commits an empty transaction.
   */
  @Override
  public void inserir_paciente(Pacientes... pacientes) {
    __db.beginTransaction();
    try {
      // insert runs the statement once for each element of the varargs array.
      __insertionAdapterOfPacientes.insert(pacientes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void atualiza_Paciente(int id_paciente, String nome, String localidade) {
    // The statement is acquired before the transaction and released in finally, so it is returned
    // even when binding or the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAtualiza_Paciente.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (nome == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, nome);
      }
      _argIndex = 2;
      if (localidade == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localidade);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id_paciente);
      // The count of changed rows is discarded; an id with no matching row updates nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAtualiza_Paciente.release(_stmt);
    }
  }

  @Override
  public Pacientes paciente_por_id(int id_paciente) {
    final String _sql = "SELECT * from pacientes where id_paciente=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_paciente);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
      // result, so a schema lacking any of these seven names fails here rather than while reading
      // values.
      final int _cursorIndexOfIdPaciente = _cursor.getColumnIndexOrThrow("id_paciente");
      final int _cursorIndexOfNome = _cursor.getColumnIndexOrThrow("nome");
      final int _cursorIndexOfLocalidade = _cursor.getColumnIndexOrThrow("localidade");
      final int _cursorIndexOfSexo = _cursor.getColumnIndexOrThrow("sexo");
      final int _cursorIndexOfFoto = _cursor.getColumnIndexOrThrow("foto");
      final int _cursorIndexOfRotacaoFoto = _cursor.getColumnIndexOrThrow("rotacao_foto");
      final int _cursorIndexOfDataNascimento = _cursor.getColumnIndexOrThrow("Data_Nascimento");
      final Pacientes _result;
      // Only the first row is read; when no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpNome;
        _tmpNome = _cursor.getString(_cursorIndexOfNome);
        final String _tmpLocalidade;
        _tmpLocalidade = _cursor.getString(_cursorIndexOfLocalidade);
        final String _tmpFoto;
        _tmpFoto = _cursor.getString(_cursorIndexOfFoto);
        final String _tmpData_Nascimento;
        _tmpData_Nascimento = _cursor.getString(_cursorIndexOfDataNascimento);
        // The constructor takes name, place, birth date and photo in that order, which differs
        // from the column order. The id, sexo and rotation are set afterwards through setters.
        _result = new Pacientes(_tmpNome,_tmpLocalidade,_tmpData_Nascimento,_tmpFoto);
        _result.setId_paciente(_cursor.getInt(_cursorIndexOfIdPaciente));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSexo);
        _result.setSexo(_tmp);
        final float _tmpRotacao_Foto;
        _tmpRotacao_Foto = _cursor.getFloat(_cursorIndexOfRotacaoFoto);
        _result.setRotacao_foto(_tmpRotacao_Foto);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void atualizar_foto(String foto, int id_paciente) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAtualizar_foto.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (foto == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, foto);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id_paciente);
      // As with the other updates, a missing id changes no row and throws nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAtualizar_foto.release(_stmt);
    }
  }

  @Override
  public void atualizar_rotacao(float rotacao, int id_paciente) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAtualizar_rotacao.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The float is widened to double for binding, for example 90.0f is bound as 90.0.
      _stmt.bindDouble(_argIndex, rotacao);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id_paciente);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAtualizar_rotacao.release(_stmt);
    }
  }

  /**
   * Deleting an id that has no row changes nothing and throws no error; the transaction still
   * commits.
   */
  @Override
  public void eliminar_paciente(int id_paciente) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfEliminar_paciente.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id_paciente);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEliminar_paciente.release(_stmt);
    }
  }

  @Override
  public List<Pacientes> AllfromPacientes() {
    final String _sql = "SELECT * FROM pacientes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdPaciente = _cursor.getColumnIndexOrThrow("id_paciente");
      final int _cursorIndexOfNome = _cursor.getColumnIndexOrThrow("nome");
      final int _cursorIndexOfLocalidade = _cursor.getColumnIndexOrThrow("localidade");
      final int _cursorIndexOfSexo = _cursor.getColumnIndexOrThrow("sexo");
      final int _cursorIndexOfFoto = _cursor.getColumnIndexOrThrow("foto");
      final int _cursorIndexOfRotacaoFoto = _cursor.getColumnIndexOrThrow("rotacao_foto");
      final int _cursorIndexOfDataNascimento = _cursor.getColumnIndexOrThrow("Data_Nascimento");
      // The list is presized to the row count, so an empty table yields an empty, non-null list.
      final List<Pacientes> _result = new ArrayList<Pacientes>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pacientes _item;
        final String _tmpNome;
        _tmpNome = _cursor.getString(_cursorIndexOfNome);
        final String _tmpLocalidade;
        _tmpLocalidade = _cursor.getString(_cursorIndexOfLocalidade);
        final String _tmpFoto;
        _tmpFoto = _cursor.getString(_cursorIndexOfFoto);
        final String _tmpData_Nascimento;
        _tmpData_Nascimento = _cursor.getString(_cursorIndexOfDataNascimento);
        _item = new Pacientes(_tmpNome,_tmpLocalidade,_tmpData_Nascimento,_tmpFoto);
        _item.setId_paciente(_cursor.getInt(_cursorIndexOfIdPaciente));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSexo);
        _item.setSexo(_tmp);
        final float _tmpRotacao_Foto;
        _tmpRotacao_Foto = _cursor.getFloat(_cursorIndexOfRotacaoFoto);
        _item.setRotacao_foto(_tmpRotacao_Foto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Names come back in whatever order the database yields them, since there is no ORDER BY;
   * duplicate and null names are kept as they are.
   */
  @Override
  public List<String> nomes_pacientes() {
    final String _sql = "SELECT nome FROM pacientes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is nome, the only column selected.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * When several patients share a name, only the first row is used. With no ORDER BY, which row
   * comes first is up to the database.
   */
  @Override
  public Pacientes getPaciente(String nome) {
    final String _sql = "SELECT * from pacientes where nome=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the query match no row, since nome=NULL is never true in SQL, so a null
    // name returns null.
    if (nome == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nome);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdPaciente = _cursor.getColumnIndexOrThrow("id_paciente");
      final int _cursorIndexOfNome = _cursor.getColumnIndexOrThrow("nome");
      final int _cursorIndexOfLocalidade = _cursor.getColumnIndexOrThrow("localidade");
      final int _cursorIndexOfSexo = _cursor.getColumnIndexOrThrow("sexo");
      final int _cursorIndexOfFoto = _cursor.getColumnIndexOrThrow("foto");
      final int _cursorIndexOfRotacaoFoto = _cursor.getColumnIndexOrThrow("rotacao_foto");
      final int _cursorIndexOfDataNascimento = _cursor.getColumnIndexOrThrow("Data_Nascimento");
      final Pacientes _result;
      if(_cursor.moveToFirst()) {
        final String _tmpNome_1;
        _tmpNome_1 = _cursor.getString(_cursorIndexOfNome);
        final String _tmpLocalidade;
        _tmpLocalidade = _cursor.getString(_cursorIndexOfLocalidade);
        final String _tmpFoto;
        _tmpFoto = _cursor.getString(_cursorIndexOfFoto);
        final String _tmpData_Nascimento;
        _tmpData_Nascimento = _cursor.getString(_cursorIndexOfDataNascimento);
        _result = new Pacientes(_tmpNome_1,_tmpLocalidade,_tmpData_Nascimento,_tmpFoto);
        _result.setId_paciente(_cursor.getInt(_cursorIndexOfIdPaciente));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSexo);
        _result.setSexo(_tmp);
        final float _tmpRotacao_Foto;
        _tmpRotacao_Foto = _cursor.getFloat(_cursorIndexOfRotacaoFoto);
        _result.setRotacao_foto(_tmpRotacao_Foto);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns 0 when no patient has that name, so a caller cannot tell a missing name apart from a
   * patient whose id is 0.
   */
  @Override
  public int id_paciente_por_nome(String nome) {
    final String _sql = "SELECT id_paciente FROM Pacientes WHERE nome=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nome == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nome);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int retorna_id_paciente() {
    // An aggregate with no GROUP BY yields exactly one row even on an empty table, where that row
    // holds NULL. moveToFirst then succeeds, and the value comes from that NULL column rather than
    // from the else branch.
    final String _sql = "SELECT MAX(id_paciente) FROM pacientes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
