/*
 * Builds a fixed-width text export from the rows of the Equifaxs table that have no generation
 * date, one line per row. getDadosArquivoEquifax reads the rows through Conexao and passes each
 * value to formataString with that column's width. formataString pads short values with num2Chars
 * and cuts long ones with left, right or mid. Any exception makes the method return null instead
 * of partial output.
 */
package com.quadelor.equifax;

import com.quadelor.Conexao;

import java.util.Arrays;
import java.util.List;

public class Equifax {

	// Fixed width of each column in the export layout, in query column order
	public static final int tamanhoCampos[] = {1, 14, 55, 55, 1, 70, 30, 2, 8, 4, 10, 4, 10, 50,
											   6, 12, 1, 4, 11, 2, 11, 2, 8, 8, 8};
	
	public Equifax(){
	}
	
	/**
	 * separador is appended after every field, including the last one; null appends nothing.
	 */
	public StringBuffer getDadosArquivoEquifax(String separador){
		StringBuffer retorno = new StringBuffer();
		try{
			Conexao conn = Conexao.getConexao();
			String query =	"SELECT EqfxTipoRegistro, EqfxCNPJ, EqfxRazaoSocial, EqfxNomeFantasia, " +
					        "		EqfxNaturezaEndereco, EqfxEndereco, EqfxCidade, EqfxUF, EqfxCEP, " +
					        "		EqfxDDDFone, EqfxFone, EqfxDDDFax, EqfxFax, EqfxEmail, EqfxClienteDesde, " +
					        "		EqfxNumeroTitulo, EqfxTipoTitulo, EqfxMoeda, EqfxValorVenda, EqfxCentavosVenda, " +
					        "		EqfxValorPagamento, EqfxCentavosPagamento, EqfxDataVenda, EqfxDataVencimento, " +
					        "		EqfxDataPagamento " + 
					        "  FROM Equifaxs " +
					        " WHERE EqfxDataGeracao IS NULL ";
			List<Object[]> registros = conn.readRegistrosToArrayListOfArray(query, null);
			for (int i = 0; i < registros.size(); i++) {
				if (i > 0) {
					// The newline is written before the length check, so a skipped row still
					// leaves an empty line.
					retorno.append("\n");
				}
				Object[] item = registros.get(i);
				// Entry j of tamanhoCampos gives the width of value j; a row with more values than
				// widths is skipped entirely.
				if (item.length <= tamanhoCampos.length) {
					for (int j = 0; j < item.length; j++) {
						String texto = "";
						if (item[j] != null){
							texto = item[j].toString();
						}
						char pos = 'L';
						char preencher = ' ';
						// Numeric columns (CNPJ, CEP, title number, amounts) are right-aligned and zero-padded
						if (j == 1 || j == 8 || j == 15 || j == 18 || j == 19 || j == 20 || j == 21){
							pos = 'R';
							preencher = '0';
						}
						retorno.append(formataString(texto, pos, tamanhoCampos[j], preencher) + (separador != null ? separador : ""));
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			retorno = null;
		}
		return retorno;
	}
	
	// Pads or truncates the value to the given size; pos is 'L', 'R' or 'C' alignment
	public static String formataString(String valor, char pos, int size, char c) {
		// len is the padding needed; a negative len is how many characters must be dropped.
		// Example: "ABC", 'L', size 5 gives "ABC  ".
		int len = size - valor.length();
		if (len == 0) {
			return valor;
		}
		if (pos == 'L'){
			if (len > 0) {
				return valor + num2Chars(len, c);
			} else {
				return left(valor, size);
			}
		}else if (pos == 'R'){
			if (len > 0) {
				return num2Chars(len, c) + valor;
			} else {
				return right(valor, size);
			}
		}else if (pos == 'C'){
			// With odd padding the extra character goes on the left: len 3 puts 2 on the left and
			// 1 on the right.
			int len_aux = len / 2;
			if (len > 0) {
				String loadR = num2Chars(len_aux, c);
				String loadL = num2Chars(len - len_aux, c);
				return loadL + valor + loadR;
			} else {
				// Example: "ABCDEFG", size 3 gives len -4 and start 2, so mid returns "CDE".
				len_aux = -len_aux;
				return mid(valor, len_aux, size);
			}
		}
		return "<ERRO>";
	}
	
	public static String num2Chars(int num, char c){
		// A negative num throws NegativeArraySizeException, so callers pass only positive counts.
		char array[] = new char[num];
		Arrays.fill(array, c);
		return new String (array);
	}
	public static String left(String valor, int c) {
		if (valor == null){
			return null;
		}
		if (c == 0){
			return "";
		}
		if (c > 0 && valor.length() >= c){
			return valor.substring(0, c);
		}
		// A negative c drops -c characters from the end; a value shorter than c is returned
		// unchanged.
		if (c < 0 && valor.length() >= -c){
			return valor.substring(0, valor.length() + c);
		}else{
			return valor;
		}
	}
	
	public static String right(String valor, int c) {
		if (valor == null){
			return null;
		}
		if (c == 0){
			return "";
		}
		if (c > 0 && valor.length() >= c){
			return valor.substring(valor.length() - c);
		}
		// A negative c drops -c characters from the start.
		if (c < 0 && valor.length() >= -c){
			return valor.substring(-c, valor.length());
		}else{
			return valor;
		}
	}
	
	public static String mid(String valor, int i, int c) {
		if (valor == null){
			return null;
		}
		if (c == 0){
			return "";
		}
		if (c > 0 && valor.length() >= c){
			// Takes up to c characters starting at index i, stopping at the end of the string.
			return valor.substring(i, Math.min(i + c, valor.length()));
		}
		if (c < 0 && valor.length() >= -c){
			return valor.substring(Math.max(i + c, 0), i);
		}else{
			return valor;
		}
	}
}
