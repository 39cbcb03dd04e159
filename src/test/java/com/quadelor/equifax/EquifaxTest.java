/*
 * Tests Equifax against the database named in conexao.properties, and tests its static padding and
 * substring helpers. The export test first runs equifax.sql, so it still works after the test that
 * drops Equifaxs. It inserts three rows and expects two lines back, which shows the row with
 * EqfxDataGeracao set is left out.
 */
package com.quadelor.equifax;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;
import java.util.Scanner;

import org.junit.Test;

public class EquifaxTest {

	private static Connection conectar() throws Exception {
		Properties propriedades = new Properties();
		propriedades.load(EquifaxTest.class.getResourceAsStream("/conexao.properties"));
		return DriverManager.getConnection(propriedades.getProperty("url"), propriedades.getProperty("usuario"), propriedades.getProperty("senha"));
	}

	@Test
	public void testExportaPendentes() throws Exception {
		Connection conn = conectar();
		// The \\A delimiter makes next() return the whole script as one string.
		conn.createStatement().execute(new Scanner(getClass().getResourceAsStream("/equifax.sql")).useDelimiter("\\A").next());
		conn.createStatement().execute("TRUNCATE Equifaxs");
		PreparedStatement insere = conn.prepareStatement("INSERT INTO Equifaxs (EqfxTipoRegistro, EqfxCNPJ, EqfxRazaoSocial, EqfxDataGeracao) VALUES (?, ?, ?, ?)");
		Object[][] registros = {{"1", 12345678000L, "ACME", null},
								{"1", 1L, "Gerada", java.sql.Date.valueOf("2026-01-01")},
								{null, 1234567890123456L, Equifax.num2Chars(60, 'x'), null}};
		for (Object[] registro : registros) {
			for (int i = 0; i < registro.length; i++) {
				insere.setObject(i + 1, registro[i]);
			}
			insere.executeUpdate();
		}
		conn.close();
		String[] linhas = new Equifax().getDadosArquivoEquifax(null).toString().split("\n");
		assertEquals(2, linhas.length);
		assertEquals(387, linhas[0].length());
		assertTrue(linhas[0].startsWith("100012345678000ACME "));
		// For this row the null type becomes a space, the 16-digit CNPJ keeps only its rightmost
		// 14 digits, and the 60-char name is cut to 55 and followed by a space.
		assertEquals(" 34567890123456" + Equifax.num2Chars(55, 'x') + " ", linhas[1].substring(0, 71));
		assertEquals("00000000", linhas[1].substring(228, 236));
		linhas = new Equifax().getDadosArquivoEquifax(";").toString().split("\n");
		// 412 minus 387 gives 25 separator characters per line, and the endsWith check shows that
		// one of them ends the line.
		assertEquals(412, linhas[1].length());
		assertTrue(linhas[0].startsWith("1;00012345678000;ACME "));
		assertTrue(linhas[0].endsWith(" ;"));
	}

	@Test
	public void testTabelaAusenteDevolveNull() throws Exception {
		Connection conn = conectar();
		conn.createStatement().execute("DROP TABLE IF EXISTS Equifaxs");
		conn.close();
		assertNull(new Equifax().getDadosArquivoEquifax(";"));
	}

	@Test
	public void testFormataString() {
		assertEquals("ab...", Equifax.formataString("ab", 'L', 5, '.'));
		assertEquals("abc", Equifax.formataString("abcdef", 'L', 3, ' '));
		assertEquals("00012", Equifax.formataString("12", 'R', 5, '0'));
		assertEquals("3456", Equifax.formataString("123456", 'R', 4, '0'));
		// Centering puts the odd extra fill char on the left; cutting "abcdefgh" to 5 drops one
		// char from the left and two from the right.
		assertEquals("***ab**", Equifax.formataString("ab", 'C', 7, '*'));
		assertEquals("bcdef", Equifax.formataString("abcdefgh", 'C', 5, ' '));
		assertEquals("<ERRO>", Equifax.formataString("ab", 'X', 5, ' '));
	}

	@Test
	public void testLeftRightMid() {
		assertEquals("zzz", Equifax.num2Chars(3, 'z'));
		// A negative length drops that many chars from the other end. mid takes a 0-based start,
		// and a negative length there takes chars to the left of that start.
		assertEquals("abcd", Equifax.left("abcdef", -2));
		assertEquals("cdef", Equifax.right("abcdef", -2));
		assertEquals("bcd", Equifax.mid("abcdef", 4, -3));
		assertEquals("cde", Equifax.mid("abcdef", 2, 3));
		assertEquals("ab", Equifax.left("ab", 5));
		assertEquals("", Equifax.right("ab", 0));
		assertNull(Equifax.mid(null, 1, 2));
	}
}
