/*
 * Holds one process-wide JDBC connection, opened lazily by the first getConexao call from the url,
 * usuario and senha properties. Queries run on that connection, and every row is copied into an
 * Object array, so callers never handle a ResultSet.
 */
package com.quadelor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Shared database connection; url, user and password come from conexao.properties on the classpath
public class Conexao {

	private static Conexao conexao;
	private Connection connection;
	
	private Conexao(Connection connection){
		this.connection = connection;
	}
	
	public static synchronized Conexao getConexao() throws Exception {
		// This method is synchronized, so concurrent first calls open only one connection, and
		// every later call reuses it.
		if (conexao == null){
			Properties propriedades = new Properties();
			propriedades.load(Conexao.class.getResourceAsStream("/conexao.properties"));
			conexao = new Conexao(DriverManager.getConnection(propriedades.getProperty("url"),
					propriedades.getProperty("usuario"), propriedades.getProperty("senha")));
		}
		return conexao;
	}
	
	// Runs the query with the parameters bound in order and returns each row as its column values
	public List<Object[]> readRegistrosToArrayListOfArray(String query, Object[] parametros) throws Exception {
		List<Object[]> registros = new ArrayList<Object[]>();
		PreparedStatement stmt = connection.prepareStatement(query);
		try{
			// A null parametros array binds nothing; JDBC parameter indexes start at 1, hence i +
			// 1.
			for (int i = 0; parametros != null && i < parametros.length; i++) {
				stmt.setObject(i + 1, parametros[i]);
			}
			ResultSet rs = stmt.executeQuery();
			int colunas = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] registro = new Object[colunas];
				for (int j = 0; j < colunas; j++) {
					registro[j] = rs.getObject(j + 1);
				}
				registros.add(registro);
			}
		}finally{
			// This runs even when binding or the query throws, and closing the statement also
			// closes its ResultSet.
			stmt.close();
		}
		return registros;
	}
}
