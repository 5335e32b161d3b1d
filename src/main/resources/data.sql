-- A small sample of the administrative divisions (a few districts of three provinces), so that a
-- fresh start resolves an address. The full division list is the operator's data to load.
DELETE FROM admincode2citycode;
DELETE FROM ipr_address;
INSERT INTO admincode2citycode (province, city, district, intType, alias, districtCode) VALUES
('广东省', '广州市', '天河区', 3, '', '440106'),
('广东省', '广州市', '越秀区', 3, '', '440104'),
('广东省', '深圳市', '南山区', 3, '', '440305'),
('广东省', '深圳市', '福田区', 3, '', '440304'),
('广东省', '佛山市', '顺德区', 3, '顺德', '440606'),
('山东省', '济南市', '历下区', 3, '', '370102'),
('山东省', '青岛市', '崂山区', 3, '', '370212'),
('浙江省', '杭州市', '西湖区', 3, '', '330106'),
('浙江省', '宁波市', '鄞州区', 3, '', '330212'),
('浙江省', '杭州市', '桐庐县', 3, '', '330122');
INSERT INTO ipr_address (intType, chrAddrCode) VALUES
(3, '440106'), (3, '440104'), (3, '440305'), (3, '440304'), (3, '440606'),
(3, '370102'), (3, '370212'), (3, '330106'), (3, '330212'), (3, '330122');
