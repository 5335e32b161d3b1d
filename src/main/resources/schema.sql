-- Tables the address, statistics and industry code reads (MariaDB).
CREATE TABLE IF NOT EXISTS ipr_navtable (
	intID INT PRIMARY KEY,
	chrName VARCHAR(200),
	chrExpression TEXT,
	chrFRExpression TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ipr_gmjj (
	class_A VARCHAR(10),
	class_A_show VARCHAR(200),
	class_2 VARCHAR(10),
	class_2_show VARCHAR(200),
	class_3 VARCHAR(10),
	class_3_show VARCHAR(200),
	class_4 VARCHAR(10),
	codename VARCHAR(200),
	ipc TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS admincode2citycode (
	province VARCHAR(50),
	city VARCHAR(50),
	district VARCHAR(50),
	intType INT,
	alias VARCHAR(200),
	districtCode VARCHAR(20)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ipr_address (
	intType INT,
	chrAddrCode VARCHAR(20)
) DEFAULT CHARSET=utf8mb4;
